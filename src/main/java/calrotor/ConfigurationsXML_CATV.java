/*
 * Keeps a list of equipment configurations whose values are held as strings, and moves them
 * between an XML file in the config directory, live Config objects and that list. parse appends
 * one entry per Calrotor element in the file, add and edit copy values from a Config, and
 * load_config turns an entry back into a Config by parsing and narrowing each value to a byte.
 * save writes every entry in the list back to a file, and sort orders the entries by name. All of
 * these methods work on the inherited configXML_list, so an index passed to edit, load_config or
 * get_num_filters refers to the list as it stands after the last parse, add or sort.
 */
package calrotor;

import ASuite.ConfigXML;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Adds the CATV-specific fields, which are the attenuation, the equalisation and the channel type,
 * to the shared configuration list handling.
 */
public class ConfigurationsXML_CATV extends ConfigurationsXML 
{
    /**
     * Uses the shared logger named ASuite. Each isLoggable check below keeps the message from
     * being built when SEVERE output is off.
     */
    private static final Logger LOGGER = Logger.getLogger("ASuite");
    private static final String ns = null;

    /**
     * Holds one filter's input and output channel as strings, both "0" until they are set.
     */
    private class Filter_xml 
    {
        String ch_in = String.valueOf(0);
        String ch_out = String.valueOf(0);
        
        public Filter_xml()
        {
        }
    }
    
    /**
     * Holds one stored configuration as strings, the same way it is written to and read from XML,
     * and starts from defaults that parsing or copying then overwrites.
     */
    private class ConfigXML_CalroTor extends ConfigXML
    {
        String dc = String.valueOf(170);
        /**
         * Holds exactly Config.NUM_FILTERS slots, filled by the constructor, so code that indexes
         * by filter position finds an object in every slot.
         */
        Filter_xml[] filter = new Filter_xml[Config.NUM_FILTERS];
        String fm_on;
        String out_level;
        String out_eq;
        String catv_at;
        String catv_eq;
        String ch_type; 
        
        public ConfigXML_CalroTor()
        {
            // Fills each slot so that the later writes to ch_in and ch_out have an object to
            // update.
            for(byte i = 0; i < Config.NUM_FILTERS; i++)
            {
                filter[i] = new Filter_xml();
            }
            
            fm_on = String.valueOf(0);
            out_level = String.valueOf(Config.OUTPUT_LEVEL_MAX);
            out_eq = String.valueOf(0);
            catv_at = String.valueOf(Config.CATV_AT_DEFAULT);
            catv_eq = String.valueOf(Config.CATV_EQ_DEFAULT);
            ch_type = String.valueOf(Config.CH_TYPE_DEFAULT);
        }
    }
    
    /**
     * The variant is kept by the superclass. load_config uses it to decide how many filters to
     * load and whether the CATV fields apply.
     */
    public ConfigurationsXML_CATV(int variante)
    {
        super(variante);
    }

    /**
     * Appends to the existing list without clearing it first, so calling this twice on the same
     * file gives each entry twice.
     */
    @Override
    public ArrayList<ConfigXML> parse(String fileName) 
    {
        //Creo el fichero
        File file = new File("config", fileName); 
        
        // A missing file is not treated as an error; the list is returned as it is.
        if(!file.exists())
            return configXML_list;
        
        try 
        {
            //Obtengo la fabrica de documentos DOM
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            //Sin DOCTYPE: evita entidades externas
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            
            //Obtengo el documento DOM
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The parse fails here if the file contains a DOCTYPE, because of the feature set
            // above, and the failure is logged as a SAXException.
            Document dom = db.parse(file);

            //Obtengo el elemento raiz
            Element docEle = dom.getDocumentElement();
            
            //Obtengo la lista de nodos por etiqueta
            NodeList nl = docEle.getElementsByTagName("Calrotor");
            
            // Every Calrotor element anywhere below the root is taken, in document order. A file
            // with none adds nothing.
            if(nl != null && nl.getLength() > 0) 
            {
                for(int i = 0; i < nl.getLength(); i++) 
                {  
                    //Obtengo el elemento del equipo
                    Element el = (Element)nl.item(i);
                    
                    //Obtengo la configuración de cada equipo
                    ConfigXML_CalroTor e = getCalroTor(el);
                    
                    //Add a la lista
                    if(e != null)
                        configXML_list.add(e);
                }
            }
        }
        catch (ParserConfigurationException pce) 
        {
            // Each exception is logged and the method falls through to return the list, which
            // keeps any entries added before the failure.
            if(LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe(new StringBuilder("ParserConfigurationException: ").append(pce.getMessage()).toString());
        } 
        catch (SAXException se)
        {
            if(LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe(new StringBuilder("SAXException: ").append(se.getMessage()).toString());
        } 
        catch (IOException ioe) 
        {
            if(LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe(new StringBuilder("IOException: ").append(ioe.getMessage()).toString());
        }
        
        return configXML_list;
    }
    
    /**
     * Copies a live Config into a new string entry at the end of the list. The CATV fields come
     * from the sat_at, sat_eq and sat_lnb members of Config.
     */
    @Override
    public void add(String name, String ref, String zone, String date, String description, Config config) 
    {
        ConfigXML_CalroTor config_calrotor = new ConfigXML_CalroTor();
        // Values are stored as given. save writes them as attributes, and the ref, zone, name,
        // date and description attribute names must match what getCalroTor reads.
        config_calrotor.name = name;
        config_calrotor.ref = ref;
        config_calrotor.zone = zone;
        config_calrotor.date = date;
        config_calrotor.description = description;
        
        // Each value is turned into text with String.valueOf. A value that load_config cast to a
        // byte is written in signed form, for example -86 rather than 170.
        config_calrotor.dc = String.valueOf(config.dc);
        
        // All Config.NUM_FILTERS filters are copied, whatever the variant, so config.filter must
        // hold at least that many elements.
        for(byte i = 0; i < Config.NUM_FILTERS; i++)
        {
            config_calrotor.filter[i].ch_in = String.valueOf(config.filter[i].ch_in);
            config_calrotor.filter[i].ch_out = String.valueOf(config.filter[i].ch_out);
        }
        
        config_calrotor.fm_on = String.valueOf(config.fm_on);
        config_calrotor.out_level = String.valueOf(config.out_level);
        config_calrotor.out_eq = String.valueOf(config.out_eq);
        // The mapping is sat_at to catv_at, sat_eq to catv_eq and sat_lnb to ch_type. load_config
        // reverses it, so the pairs must change together.
        config_calrotor.catv_at = String.valueOf(config.sat_at);
        config_calrotor.catv_eq = String.valueOf(config.sat_eq);
        config_calrotor.ch_type = String.valueOf(config.sat_lnb);
        
        configXML_list.add(config_calrotor);
    }

    /**
     * Overwrites the entry at position in place, with the same field mapping as add. The list is
     * not sorted again.
     */
    @Override
    public void edit(int position, String name, String ref, String zone, String date, String description, Config config) 
    {
        // Throws if position is out of range or if the entry is not a ConfigXML_CalroTor. Nothing
        // here catches either case.
        ConfigXML_CalroTor config_calrotor = (ConfigXML_CalroTor)configXML_list.get(position);
        config_calrotor.name = name;
        config_calrotor.ref = ref;
        config_calrotor.zone = zone;
        config_calrotor.date = date;
        config_calrotor.description = description;
        
        config_calrotor.dc = String.valueOf(config.dc);
        
        for(byte i = 0; i < Config.NUM_FILTERS; i++)
        {
            config_calrotor.filter[i].ch_in = String.valueOf(config.filter[i].ch_in);
            config_calrotor.filter[i].ch_out = String.valueOf(config.filter[i].ch_out);
        }
        
        config_calrotor.fm_on = String.valueOf(config.fm_on);
        config_calrotor.out_level = String.valueOf(config.out_level);
        config_calrotor.out_eq = String.valueOf(config.out_eq);
        config_calrotor.catv_at = String.valueOf(config.sat_at);
        config_calrotor.catv_eq = String.valueOf(config.sat_eq);
        config_calrotor.ch_type = String.valueOf(config.sat_lnb);
    }

    /**
     * Rebuilds a Config for the current variant from the stored strings. Any failure gives null
     * instead of an exception.
     */
    @Override
    public Config load_config(int position) 
    {
        try
        {
            Config config = new Config(variante);
            
            ConfigXML_CalroTor config_xml = (ConfigXML_CalroTor)configXML_list.get(position);
            
            // Each string is parsed as an int and then cast to a byte, so values outside -128..127
            // wrap. For example, the default dc "170" becomes (byte)170 = -86.
            int value = Integer.valueOf(config_xml.dc);
            config.dc = (byte)value;
            
            // Only the variant's filter count is loaded, not Config.NUM_FILTERS. Filters beyond it
            // keep whatever new Config gave them.
            for(byte i = 0; i < Variantes.getNumFilters(variante); i++)
            {
                value = Integer.valueOf(config_xml.filter[i].ch_in);
                config.filter[i].ch_in = (byte)value;
                
                value = Integer.valueOf(config_xml.filter[i].ch_out);
                config.filter[i].ch_out = (byte)value;
            }
            
            value = Integer.valueOf(config_xml.fm_on);
            config.fm_on = (byte)value;
            
            value = Integer.valueOf(config_xml.out_level);
            config.out_level = (byte)value;
            
            value = Integer.valueOf(config_xml.out_eq);
            config.out_eq = (byte)value;
            
            // Without CATV, the three CATV values stay at the Config constructor's values and the
            // stored strings are ignored.
            if(Variantes.hasCATV(variante))
            {
                value = Integer.valueOf(config_xml.catv_at);
                config.sat_at = (byte)value;
                
                value = Integer.valueOf(config_xml.catv_eq);
                config.sat_eq = (byte)value;
                
                value = Integer.valueOf(config_xml.ch_type);
                config.sat_lnb = (byte)value;
            }

            // Runs after all filters are set, so the list it builds sees the loaded channels.
            config.fill_list_filters();
            
            return config;
        }
        catch(Exception e)
        {
            // A bad index, a failed cast or non-numeric text all end here. The error is logged
            // with the position and null is returned.
            if(LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe(new StringBuilder("Load_config positon :").append(position).append(" Exception: ").append(e.getMessage()).toString());
        }
        
        return null;
    }
    
    /**
     * Counts the filters whose output channel is non-zero. For example, ch_out values "0", "5",
     * "0" and "12" give 2.
     */
    @Override
    public int get_num_filters(int position)
    {
        Byte ch_out = (byte)0;
        int num_filters = 0;
        
        try
        {
            ConfigXML_CalroTor config_xml = (ConfigXML_CalroTor)configXML_list.get(position);
            
            // Walks all Config.NUM_FILTERS slots, unlike load_config, which uses the variant's
            // count.
            for(int i = 0; i < Config.NUM_FILTERS; i++)
            {
                // Byte.valueOf only accepts text in -128..127, so a value such as "170" throws.
                // The whole count then comes back as 0 from the catch below.
                ch_out = Byte.valueOf(config_xml.filter[i].ch_out);
                if(ch_out != 0)
                    num_filters++;
            }
            
            return num_filters;
        }
        catch(Exception e)
        {
            if(LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe(new StringBuilder("get_num_filters positon :").append(position).append(" Exception: ").append(e.getMessage()).toString());
        }
        
        return 0;
    }
    
    /**
     * Writes every entry in the list to config/filename, replacing the file's content. Returns
     * true only if the transform finishes.
     */
    @Override
    public boolean save(String filename) 
    {
        try 
        {
            //Obtener el factory de document
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            
            //Instanciar el document builder
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            //Documento
            Document doc = docBuilder.newDocument();
            // Marks the document as standalone, which affects how the XML declaration is written.
            doc.setXmlStandalone(true);
            
            //Nodo raiz
            Element rootElement = doc.createElement("Configurations");
            // Builds one root element named Configurations. parse reads its children by tag name,
            // so the root's name is not checked when the file is read back.
            doc.appendChild(rootElement);
            
            for(ConfigXML configXML_i : configXML_list)
            {
                // Every entry must be a ConfigXML_CalroTor. An entry of any other ConfigXML type
                // makes the cast throw, and nothing is written.
                ConfigXML_CalroTor configXML = (ConfigXML_CalroTor)configXML_i;
                
                //Nodo avant
                Element avant = doc.createElement("Calrotor");
                // These five attribute names are the ones getCalroTor reads back. Renaming any of
                // them here loses that field on the next parse.
                avant.setAttribute("ref", configXML.ref); //ref del equipo 
                avant.setAttribute("zone", configXML.zone); //zona del equipo
                avant.setAttribute("name", configXML.name); // nombre del nodo avant
                avant.setAttribute("date", configXML.date);
                avant.setAttribute("description", configXML.description); 

                Element element = doc.createElement("dc");
                element.appendChild(doc.createTextNode(configXML.dc));
                avant.appendChild(element);

                for(int i = 0; i < Config.NUM_FILTERS; i++)
                {
                    element = doc.createElement("filter");
                    // Each filter element gets a single space as its text content. Its data
                    // travels only in the attributes.
                    element.appendChild(doc.createTextNode(" "));
                    // The id attribute is the slot index. getCalroTor uses it to put ch_in and
                    // ch_out back into the same slot, whatever the order of the elements in the
                    // file.
                    element.setAttribute("id", String.valueOf(i)); //Posición del filtro en el array
                    element.setAttribute("ch_in", configXML.filter[i].ch_in);
                    element.setAttribute("ch_out", configXML.filter[i].ch_out);
                    avant.appendChild(element);
                }
                
                element = doc.createElement("fm_on");
                element.appendChild(doc.createTextNode(configXML.fm_on));
                avant.appendChild(element);
                
                element = doc.createElement("out_level");
                element.appendChild(doc.createTextNode(configXML.out_level));
                avant.appendChild(element);
                
                element = doc.createElement("out_eq");
                element.appendChild(doc.createTextNode(configXML.out_eq));
                avant.appendChild(element);
                
                // Only the catv_ tags and ch_type are written. The older sat_ tags are still
                // accepted on reading but are never produced.
                element = doc.createElement("catv_at");
                element.appendChild(doc.createTextNode(configXML.catv_at));
                avant.appendChild(element);
                
                element = doc.createElement("catv_eq");
                element.appendChild(doc.createTextNode(configXML.catv_eq));
                avant.appendChild(element);
                
                element = doc.createElement("ch_type");
                element.appendChild(doc.createTextNode(configXML.ch_type));
                avant.appendChild(element );
                
                //Añadir a la raiz
                rootElement.appendChild(avant);
            }

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            // Indentation is two spaces per level. The amount property is specific to the
            // Apache-based transformer, which the default factory provides.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            
            DOMSource source = new DOMSource(doc);
            
            //Obtener la ruta donde guardar el fichero generado
            File dir = new File("config");
            // Creates the config directory on first save, so the later file creation does not fail
            // for a missing parent.
            if(!dir.exists())
                dir.mkdirs();
            
            //Nombre del fichero
            File file = new File(dir, filename);
            
            if(!file.exists())
                file.createNewFile();
            
            StreamResult result = new StreamResult(file);
            
            //Generar el fichero
            transformer.transform(source, result);
            
            return true;
        } 
        catch (ParserConfigurationException pce) 
        {
            if(LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe(new StringBuilder("ParserConfigurationException: ").append(pce.getMessage()).toString());
        } 
        catch (TransformerException tfe) 
        {
            if(LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe(new StringBuilder("TransformerException: ").append(tfe.getMessage()).toString());
        }
        catch (IOException e) 
        {
            if(LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe(new StringBuilder("IOException: ").append(e.getMessage()).toString());
        }
        
        // Reached only after a logged exception. A failed cast of an entry is not caught here and
        // goes up to the caller.
        return false;
    }

    /**
     * Sorts case-insensitively by name. Collections.sort is stable, so entries with equal names
     * keep their relative order.
     */
    @Override
    public void sort() 
    {
        //Ordenar lista por nombre con el comparador
        Collections.sort(configXML_list, new Comparator<ConfigXML>()
        {
            @Override
            public int compare(ConfigXML conf1, ConfigXML conf2)
            {
                return conf1.name.compareToIgnoreCase(conf2.name);
            }
        });
    }

    /**
     * Builds an entry from one Calrotor element, starting from the defaults of ConfigXML_CalroTor.
     * A tag that is absent leaves its default in place, and null comes back only for a null
     * element.
     */
    private ConfigXML_CalroTor getCalroTor(Element elemento) 
    {
        ConfigXML_CalroTor config_XML = null;
        
        if(elemento != null)
        {
            config_XML = new ConfigXML_CalroTor();
            
            String attr;
            
            //Obtener los atributos del nodo del equipo
            
            //nombre
            attr = elemento.getAttribute("name");
            // DOM getAttribute returns an empty string, not null, for a missing attribute, so an
            // absent name is stored as empty text.
            if(attr != null)
                config_XML.name = attr;
            
            //referencia
            attr = elemento.getAttribute("ref");
            if(attr != null)
                config_XML.ref = attr;
            
            //Zona
            attr = elemento.getAttribute("zone");
            if(attr != null)
                config_XML.zone = attr;
            
            //Fecha
            attr = elemento.getAttribute("date");
            if(attr != null)
                config_XML.date = attr;
            
            //Descripción
            attr = elemento.getAttribute("description");
            if(attr != null)
                config_XML.description = attr;
            
            //Rellenar mas datos
            String value;
            
            // getTextValue searches all descendants and takes the first dc element it finds.
            value = getTextValue(elemento, "dc");
            if(value != null)
                config_XML.dc = value;
            
            // Every filter element below this Calrotor is visited. A repeated id overwrites the
            // earlier one, because the last element seen wins.
            NodeList nodos_filter = elemento.getElementsByTagName("filter");
            
            if(nodos_filter != null && nodos_filter.getLength() > 0)
            {
                for(int i = 0; i < nodos_filter.getLength(); i++) 
                {  
                    Element element_filter = (Element)nodos_filter.item(i);
                    
                    //id
                    value = element_filter.getAttribute("id");
                    // A non-numeric or missing id throws NumberFormatException, which is not among
                    // the exceptions caught in parse.
                    int id = Integer.valueOf(value);
                    
                    // Ids at or above the array length are skipped, so a file written with more
                    // filters still loads the first NUM_FILTERS.
                    if(id < config_XML.filter.length)
                    {
                        //ch_in
                        config_XML.filter[id].ch_in = element_filter.getAttribute("ch_in");
                        
                        //ch_out
                        config_XML.filter[id].ch_out = element_filter.getAttribute("ch_out");
                    }
                }
            }
            
            value = getTextValue(elemento, "fm_on");
            if(value != null)
                config_XML.fm_on = value;
            
            value = getTextValue(elemento, "out_level");
            if(value != null)
                config_XML.out_level = value;
            
            value = getTextValue(elemento, "out_eq");
            if(value != null)
                config_XML.out_eq = value;
            
            // The older sat_ tags are read first, and the catv_ and ch_type tags after them. When
            // both are present the newer tag wins; for example, sat_at 3 with catv_at 5 stores 5.
            value = getTextValue(elemento, "sat_at");
            if(value != null)
                config_XML.catv_at = value;
            
            value = getTextValue(elemento, "sat_eq");
            if(value != null)
                config_XML.catv_eq = value;
            
            value = getTextValue(elemento, "sat_lnb");
            if(value != null)
                config_XML.ch_type = value;
                        
            value = getTextValue(elemento, "catv_at");
            if(value != null)
                config_XML.catv_at = value;
            
            value = getTextValue(elemento, "catv_eq");
            if(value != null)
                config_XML.catv_eq = value;
            
            value = getTextValue(elemento, "ch_type");
            if(value != null)
                config_XML.ch_type = value;
        }
        
        return config_XML;
    }
    
    /**
     * Returns the node value of the first child of the first descendant with this tag, or null
     * when no such tag exists. For text content, that value is the text itself.
     */
    private static String getTextValue(Element ele, String tagName)
    {
        String textVal = null;
        NodeList nl = ele.getElementsByTagName(tagName);
        
        if(nl != null && nl.getLength() > 0) 
        {
            Element el = (Element)nl.item(0);  
            // The matched element must have a child node for this call to succeed, so an empty tag
            // such as <dc/> is not handled here.
            textVal = el.getFirstChild().getNodeValue();
        }

        return textVal;
    }
    
    /**
     * Returns the named attribute of the first descendant with the given tag, or null when the tag
     * is absent.
     */
    private static String getAttrValue(Element ele, String tagName, String attrName)
    { 
        String attrVal = null; 
        
        NodeList nl = ele.getElementsByTagName(tagName); 
        
        if(nl != null && nl.getLength() > 0) 
        { 
            Element el = (Element)nl.item(0); 
            attrVal = el.getAttribute(attrName); 
        } 

        return attrVal; 
    } 
}

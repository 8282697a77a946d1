package ASuite;

/**
 * Cabecera de una configuración guardada en el fichero XML.
 */
public class ConfigXML
{
	public String name;
	public String ref;
	public String zone;
	public String date;
	public String description;
}

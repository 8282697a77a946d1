/*
 * Keeps an in-memory list of ConfigXML entries tied to one variant and leaves parsing, adding,
 * editing, loading and saving of that list to subclasses. The only concrete behaviour is sort,
 * which reorders the list in place by name.
 */
package calrotor;

import ASuite.ConfigXML;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class ConfigurationsXML {

    protected ArrayList< ConfigXML > configXML_list;
    protected int variante;

    public ConfigurationsXML(int _variante) {
        configXML_list = new ArrayList<>();
        variante = _variante;
    }
    public abstract ArrayList< ConfigXML> parse(String path);
    public abstract void add(String name, String ref, String zone, String date, String description, Config config);
    public abstract void edit(int index,String name, String ref, String zone, String date, String description, Config config);
    public abstract Config load_config(int index);
    public abstract int get_num_filters(int index);
    public abstract boolean save(String path);


    public void sort() {
        Collections.sort(configXML_list, new Comparator<ConfigXML>() {
            @Override
            public int compare(ConfigXML conf1, ConfigXML conf2) {
                // Case is ignored, so "abc" and "ABC" compare equal and keep their existing
                // relative order, because Collections.sort is stable.
                return (conf1.name.compareToIgnoreCase(conf2.name));
            }
        });
    }
}

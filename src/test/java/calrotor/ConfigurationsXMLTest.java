/*
 * Saves sample configurations to an XML file under config through the reference's
 * ConfigurationsXML library, parses the file into a fresh library and compares what load_config
 * rebuilds. Further tests check edit in memory and the loading of a hand-written file that holds
 * only the base fields. The file is deleted after each test.
 */
package calrotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigurationsXMLTest {

    private static final String FILE = "test_configurations.xml";

    @AfterEach
    void borra() {
        // delete returns false when the file is absent and the result is ignored, so tests that
        // write nothing still clean up without error.
        new File("config", FILE).delete();
    }

    /** The library the start makes for the reference. */
    private static ConfigurationsXML biblioteca(int variante) {
        // CATV references get the CATV library and all other references get the CCIR one.
        return Variantes.hasCATV(variante) ? new ConfigurationsXML_CATV(variante) : new ConfigurationsXML_CCIR(variante);
    }

    private static Config ejemplo(int variante, int out_level) {
        final Config config = new Config(variante);
        config.setUHFDC(0, Config.DC_ON);
        config.list_filters_input[0].add(new Filter(21, 25, 1));
        // The output is 158 for CATV and 31 otherwise, so the CATV pass also stores an output
        // above 127.
        config.list_filters_input[2].add(new Filter(30, Variantes.hasCATV(variante) ? 158 : 31, 0));
        config.fm_on = 1;
        config.out_level = (byte) out_level;
        config.out_eq = 2;
        config.sat_at = 12;
        config.sat_eq = 9;
        // Called after the lists are filled, so the derived filter array matches them before any
        // comparison.
        config.fill_array_filters();
        return config;
    }

    @Test
    void ccirAndCatvConfigurationsSurviveSaveAndParse() {
        // Both references reuse one file name, and each pass overwrites the file before parsing
        // it.
        for (int variante : new int[] {Variantes.REF_532131, Variantes.REF_532182}) {
            final Config config = ejemplo(variante, 100);
            final ConfigurationsXML configurations = biblioteca(variante);
            configurations.add("Casa", String.valueOf(variante), "", "17/12/2026", "", config);
            assertTrue(configurations.save(FILE));

            // A fresh library is parsed, so the result can only come from the file.
            final ConfigurationsXML leidas = biblioteca(variante);
            leidas.parse(FILE);

            assertEquals(1, leidas.configXML_list.size());
            assertEquals("Casa", leidas.configXML_list.get(0).name);
            final Config cargada = leidas.load_config(0);
            assertEquals(config, cargada);
            // Input 2's list is also compared as text, so the 158 or 31 output is checked
            // directly.
            assertEquals(ConfigTest.filtros(config.list_filters_input[2]), ConfigTest.filtros(cargada.list_filters_input[2]));
        }
    }

    @Test
    void editOverwritesItsEntryAndUsedFiltersAreCounted() {
        final ConfigurationsXML configurations = biblioteca(Variantes.REF_532131);
        final Config primera = ejemplo(Variantes.REF_532131, 100);
        configurations.add("A", "532131", "", "", "", primera);
        configurations.add("B", "532131", "", "", "", new Config(Variantes.REF_532131));

        final Config cambiada = ejemplo(Variantes.REF_532131, 95);
        // edit replaces entry 1 in place: the list stays at two entries and entry 0 is untouched.
        configurations.edit(1, "B", "532131", "", "", "", cambiada);

        assertEquals(2, configurations.configXML_list.size());
        assertEquals(primera, configurations.load_config(0));
        assertEquals(cambiada, configurations.load_config(1));
        // ejemplo adds two filters, one on input 0 and one on input 2, so the edited entry counts
        // 2.
        assertEquals(2, configurations.get_num_filters(1));
    }

    @Test
    void olderCatvFileLoadsIntoTheCatvFields() throws Exception {
        new File("config").mkdirs();
        // The file holds one entry with only the base fields and no filter elements.
        Files.write(new File("config", FILE).toPath(), ("<Configurations><Calrotor name=\"Vieja\" ref=\"532182\" zone=\"\" date=\"\" description=\"\">"
                + "<dc>-86</dc><fm_on>0</fm_on><out_level>110</out_level><out_eq>3</out_eq>"
                + "<sat_at>14</sat_at><sat_eq>18</sat_eq><sat_lnb>0</sat_lnb></Calrotor></Configurations>").getBytes(StandardCharsets.UTF_8));

        final ConfigurationsXML configurations = biblioteca(Variantes.REF_532182);
        configurations.parse(FILE);
        final Config cargada = configurations.load_config(0);

        // Each value written in the file comes back in the field of the same name.
        assertEquals(14, cargada.sat_at);
        assertEquals(18, cargada.sat_eq);
        assertEquals(0, cargada.sat_lnb);
        assertEquals(110, cargada.out_level);
    }
}

/*
 * Checks that ConfigFileUtils.configFileSerialize turns a packed key file back into a map from
 * each key code to its record names, in order. records() builds the record text and fills the
 * expected map at the same time, so each test must call it exactly once. One test splits 30
 * records across two packets, with zero padding after the second. The other fills a single packet
 * exactly, so the last record runs to the end of the data.
 */
package com.jalbelor.aelos.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigFileUtilsTest {
    private static final String[] KEYS = {"C1", "C7", "EA"};

    private final Map<String, List<String>> expected = new HashMap<>();

    private String records(int count) {
        StringBuilder records = new StringBuilder();
        for (int i = 0; i < count; i++) {
            String name = "3130303030303030" + String.format("%04d", i);
            // Each record is 38 characters: BBBB, a two-character key, CCCC, the length 0A (ten
            // bytes, twenty hex characters), the name, then DDDD01. For example, i=4 gives key C7,
            // because 4 % 3 = 1.
            records.append(String.format("BBBB%sCCCC%sDDDD01", KEYS[i % 3], "0A" + name));
            expected.computeIfAbsent(KEYS[i % 3], k -> new ArrayList<>()).add(name);
        }
        return records.toString();
    }

    @Test
    public void keyFileReadsBackAsKeyToTitles() {
        String records = records(30);
        // Packed as setSettingData packs it: 30 records of 38 characters fill one full packet (988)
        // and leave 152 for the last, whose length field is (1140 / 2) % 494 + 10 = 86 = 0x56.
        StringBuilder file = new StringBuilder("7001000001F80000AAAA076b65792e646174").append(records, 0, 988)
                .append("7002000100560000AAAA076b65792e646174").append(records, 988, records.length());
        while (file.length() % 1024 != 0) {
            file.append('0');
        }
        assertEquals(expected, ConfigFileUtils.configFileSerialize(file.toString()));
    }

    @Test
    public void lastRecordEndingTheDataIsKept() {
        // 26 records fill the one packet exactly, so no padding follows the last record.
        String file = "7001000101f80000AAAA076b65792e646174" + records(26);
        assertEquals(1024, file.length());
        assertEquals(expected, ConfigFileUtils.configFileSerialize(file));
    }
}

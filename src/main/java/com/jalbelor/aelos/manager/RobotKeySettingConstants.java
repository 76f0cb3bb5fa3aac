/*
 * Holds forty-two action codes as seven public arrays of six two-character uppercase hex strings
 * each, so any code is found by its array number and an index from 0 to 5.
 */
package com.jalbelor.aelos.manager;

public final  class RobotKeySettingConstants {
    /**
     * These entries are uppercase, while InstructionMode codes are lowercase, so case-sensitive
     * string matches between the two sets never succeed.
     */
    public static final String[] ACTION_INSTRUCTION_DATA1 =
            new String[]{"C1","C2","C3","C4","C5","C6"};
    public static final String[] ACTION_INSTRUCTION_DATA2 =
            new String[]{"C7","C8","C9","CA","CB","DC"};
    public static final String[] ACTION_INSTRUCTION_DATA3 =
            new String[]{"CD","CE","CF","DD","DE","DF"};
    public static final String[] ACTION_INSTRUCTION_DATA4 =
            new String[]{"BA","BB","BC","BD","BE","BF"};
    public static final String[] ACTION_INSTRUCTION_DATA5 =
            new String[]{"EA","EB","EC","ED","EF","F1"};
    public static final String[] ACTION_INSTRUCTION_DATA6 =
            new String[]{"F2","F3","F4","F5","F6","B4"};
    public static final String[] ACTION_INSTRUCTION_DATA7 =
            new String[]{"B5","F9","FA","FB","FC","FD"};
}

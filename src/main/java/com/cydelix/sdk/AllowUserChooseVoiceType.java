package com.cydelix.sdk;

/**
 * The audio types a user may choose, as bits: VOIP 1, PSTN (the server calls the user) 2,
 * CallIn (the user dials in) 4. _Nil sets no restriction.
 */
public enum AllowUserChooseVoiceType {
    AllowUserChooseVoiceType_Nil(0),
    AllowUserChooseVoiceType_VOIP(1),
    AllowUserChooseVoiceType_PSTN(2),
    AllowUserChooseVoiceType_CallIn(4),
    /**
     * Combined values are bit ORs: PSTN_VOIP 3 = 2|1, CallIn_VOIP 5 = 4|1.
     */
    AllowUserChooseVoiceType_PSTN_VOIP(3),
    AllowUserChooseVoiceType_CallIn_VOIP(5);

    private final int value;

    AllowUserChooseVoiceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

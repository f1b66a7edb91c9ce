package com.cydelix.sdk;

/**
 * The audio the caller prefers to join with. NONE lets the user choose; NO_VOICE joins without
 * audio. VOIP and PSTN share their bit values with AllowUserChooseVoiceType.
 */
public enum PreferredVoiceType {
    /**
     * NO_VOICE uses bit 8, which none of the AllowUserChooseVoiceType values contain.
     */
    NONE(0), VOIP(1), PSTN(2), NO_VOICE(8);

    private final int value;

    PreferredVoiceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

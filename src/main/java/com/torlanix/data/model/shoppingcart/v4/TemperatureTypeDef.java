package com.torlanix.data.model.shoppingcart.v4;

/** The temperature a sale page group ships at. */
public enum TemperatureTypeDef {
    ROOM_TEMPERATURE, LOW_TEMPERATURE, FREEZE_TEMPERATURE;

    /** The constant of the name, or null. */
    public static TemperatureTypeDef from(String name) {
        // Case-sensitive; a lower-case or null name gives null, never an exception.
        for (TemperatureTypeDef value : values()) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}

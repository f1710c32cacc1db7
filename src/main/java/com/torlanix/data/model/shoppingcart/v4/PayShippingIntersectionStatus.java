package com.torlanix.data.model.shoppingcart.v4;

/** Whether a line's pay and shipping types meet the chosen shipping area. */
public enum PayShippingIntersectionStatus {
    /**
     * Gson reads an unknown value as null, so expect a null status.
     */
    Intersection, OverseaNoIntersection;
}

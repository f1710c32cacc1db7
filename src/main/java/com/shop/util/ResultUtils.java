package com.shop.util;

import dagger.internal.Preconditions;

/**
 * The checks of hand-written Dagger factories and builders, done by Dagger's {@link Preconditions}.
 */
public final class ResultUtils {

    private ResultUtils() {
    }

    public static <T> T checkNotNull(T reference, String message) {
        return Preconditions.checkNotNull(reference, message);
    }

    public static <T> T requireNonNull(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static <T> void checkBuilderRequirement(T requirement, Class<T> type) {
        Preconditions.checkBuilderRequirement(requirement, type);
    }
}

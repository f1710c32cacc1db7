package com.torlanix.retrofit.apiservice;

/**
 * Retrofit endpoints of the tracking host; the files call none of them yet.
 */
public interface TrackService {
}

package com.torlanix.retrofit.apiservice;

/**
 * Retrofit endpoints of the app CDN host; the files call none of them yet.
 */
public interface AppCdnService {
}

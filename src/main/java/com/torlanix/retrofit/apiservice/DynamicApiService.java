package com.torlanix.retrofit.apiservice;

/**
 * Retrofit endpoints of the dynamic api host; the files call none of them yet.
 */
public interface DynamicApiService {
}

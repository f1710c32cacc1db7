/*
 * Wires every client from one OkHttp instance, so REST and GraphQL calls share its certificate
 * pinner and connection pool. init must run before any service or apolloClient is used: reading
 * apolloClient earlier throws, and calling init again replaces all clients with new ones.
 */
package app.retrofit

import app.common.config.AppConfig
import app.network.pins.PinningConfig
import com.apollographql.apollo.ApolloClient
import com.torlanix.retrofit.EmptyApi2Service
import com.torlanix.retrofit.TorlaNixApiClient
import com.torlanix.retrofit.apiservice.AppCdnService
import com.torlanix.retrofit.apiservice.CdnService
import com.torlanix.retrofit.apiservice.CdnServiceKt
import com.torlanix.retrofit.apiservice.DynamicApiService
import com.torlanix.retrofit.apiservice.ECouponService
import com.torlanix.retrofit.apiservice.LoginApiService
import com.torlanix.retrofit.apiservice.TrackService
import com.torlanix.retrofit.apiservice.WebApiService
import com.torlanix.retrofit.apiservice.WebApiServiceKt
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/** The Apollo client of the product list queries; set by [ApiClientSetup.init]. */
lateinit var apolloClient: ApolloClient

/**
 * Builds the network layer at start-up: one OkHttp client pinning [PinningConfig]'s hosts, one
 * Retrofit for that host with every service from it, the GraphQL handlers, and the fields of
 * [TorlaNixApiClient], [TorlaNixApiClientCoroutines] and [apolloClient]. Every address derives
 * from [AppConfig.getApiHost].
 */
object ApiClientSetup {

    @JvmStatic
    fun init() {
        val host = AppConfig.instance.apiHost
        // Duplicate pins are dropped before they are spread into each add call.
        val pins = PinningConfig.sha256Pins.distinct().toTypedArray()
        // Every allowed host takes all pins, and OkHttp rejects a connection to such a host unless
        // its chain matches one of them; hosts outside allowedHosts are not pinned.
        val pinner = CertificatePinner.Builder().apply { PinningConfig.allowedHosts.forEach { add(it, *pins) } }.build()
        val http = OkHttpClient.Builder().certificatePinner(pinner).build()
        // Every REST service sits on the one host, so one Retrofit serves them all.
        val retrofit = Retrofit.Builder().baseUrl("$host/").client(http)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        // Concatenates host and path directly, so each path starts with a slash; every GraphQL
        // client reuses http and so the same pins.
        fun graphQl(path: String) = ApolloClient.builder().serverUrl(host + path).okHttpClient(http).build()

        // Replaces the shared instance; each service is a proxy from the one Retrofit, all with
        // the base address of host plus a slash.
        TorlaNixApiClient.instance = TorlaNixApiClient().apply {
            webApiService = retrofit.create(WebApiService::class.java)
            loginApiService = retrofit.create(LoginApiService::class.java)
            cdnService = retrofit.create(CdnService::class.java)
            eCouponService = retrofit.create(ECouponService::class.java)
            trackService = retrofit.create(TrackService::class.java)
            dynamicApiService = retrofit.create(DynamicApiService::class.java)
            appCdnService = retrofit.create(AppCdnService::class.java)
            api2Service = EmptyApi2Service()
            defaultHandler = graphQl("/graphql")
            defaultSecondHandler = graphQl("/api/graphql")
            alternateHandler = graphQl("/alt/graphql")
            alternateSecondHandler = graphQl("/alt/api/graphql")
            // apolloClient, the coroutine client's legacyApiClient and defaultHandler are one
            // client object on /graphql, while apiClient goes to /api/graphql.
            apolloClient = defaultHandler
            TorlaNixApiClientCoroutines.legacyApiClient = defaultHandler
            TorlaNixApiClientCoroutines.apiClient = defaultSecondHandler
        }
        // The coroutine client gets its own service proxies from the same Retrofit, so they share
        // its host, converters and pins.
        TorlaNixApiClientCoroutines.loginApiService = retrofit.create(LoginApiService::class.java)
        TorlaNixApiClientCoroutines.cdnService = retrofit.create(CdnServiceKt::class.java)
        TorlaNixApiClientCoroutines.webApiService = retrofit.create(WebApiServiceKt::class.java)
    }
}

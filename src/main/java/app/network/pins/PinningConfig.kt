package app.network.pins

/**
 * Certificate pinning config: SHA256 pins and allowed host name list.
 */
object PinningConfig {

    /**
     * Allowed host names
     */
    val allowedHosts = listOf(
            "api.shopone.example",
            "api2.shoptwo.example",
            "apigw.shopthree.example",
            "apigw.shopfour.example",
            "apigw.shopfive.example",
            "app.cdn.shopone.example",
            "appservice.shopone.example",
            "appservice.shopfour.example",
            "appservice.shopfive.example",
            "appservice2.shopthree.example",
            "ecoupon.shopfour.example",
            "ecoupon.shoptwo.example",
            "ecoupon.shopfive.example",
            "fts-api.shopone.example",
            "o2o-api.shopthree.example",
            "o2o-api.shopfour.example",
            "o2o-api.shopfive.example",
            "official.shopfive.example",
            "service.shopfive.example",
            "tw.shopone.example",
            "webapi.shopfour.example",
            "webapi.shoptwo.example",
            "webapi.cdn.shopfive.example",
            "webapi.shopfive.example",
            "webapi2.shopthree.example")

    /**
     * SHA256 pins
     */
    val sha256Pins = listOf(
            "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=", "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=",
            "sha256/f0KW/FtqTjs108NpYj42SrGvOB2PpxIVM8nWxjPqJGE=", "sha256/f0KW/FtqTjs108NpYj42SrGvOB2PpxIVM8nWxjPqJGE=",
            "sha256/NqvDJlas/GRcYbcWE8S/IceH9cq77kg0jVhZeAPXq8k=", "sha256/NqvDJlas/GRcYbcWE8S/IceH9cq77kg0jVhZeAPXq8k=",
            "sha256/9+ze1cZgR9KO1kZrVDxA4HQ6voHRCSVNz4RdTCx4U8U=", "sha256/9+ze1cZgR9KO1kZrVDxA4HQ6voHRCSVNz4RdTCx4U8U=",
            "sha256/tYU57KoTkhzNuA0400h1/eZHHFoVnZvu8vpvmZg71hE=", "sha256/tYU57KoTkhzNuA0400h1/eZHHFoVnZvu8vpvmZg71hE=",
            "sha256/ZLtb2AMR+j9TvZlATKuHYq1uBIRH0Kl/IZ/OyhZh83w=", "sha256/ZLtb2AMR+j9TvZlATKuHYq1uBIRH0Kl/IZ/OyhZh83w=",
            "sha256/JSMzqOOrtyOT1kmau6zKhgT676hGgczD5VMdRMyJZFA=", "sha256/JSMzqOOrtyOT1kmau6zKhgT676hGgczD5VMdRMyJZFA=",
            "sha256/G9pa//g3gTgL9wgZj599LbHgZ/FLuep7rnCqwLAwXns=", "sha256/G9pa//g3gTgL9wgZj599LbHgZ/FLuep7rnCqwLAwXns=",
            "sha256/fFO133kTXZr2GV72u3OrmMLImVC4krGS3/14TbklpBw=", "sha256/fFO133kTXZr2GV72u3OrmMLImVC4krGS3/14TbklpBw=",
            "sha256/s5SRPmhQ/9M4pBTJFJbNff5De6KuZpZr6r1/ZkgUbbE=", "sha256/F3CN/yt/rsnLG1IV67JCHZewVDyTb6ydbgK5LyDlxwc=",
            "sha256/F3CN/yt/rsnLG1IV67JCHZewVDyTb6ydbgK5LyDlxwc=", "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=",
            "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=", "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=")
}

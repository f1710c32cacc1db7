package app.core.layout.remote.model

import java.math.BigDecimal

/** A layout block as the remote layout source gives it; copied into `LayoutTemplateData`. */
class TemplateDataModel(
    @JvmField val title: String?, @JvmField val slaveTitle: String?, @JvmField val salePageId: String?,
    @JvmField val link: String?, @JvmField val price: BigDecimal?, @JvmField val suggestPrice: BigDecimal?,
    @JvmField val picturePath: PicturePathModel?, @JvmField val targetInfo: TargetInfoModel?,
    @JvmField val displayDef: String?, @JvmField val order: Int?, @JvmField val act: String?,
    @JvmField val color: String?, @JvmField val picHeight: Int?, @JvmField val picWidth: Int?
)

/** The picture of a remote layout block; copied into `LayoutPicturePath`. */
class PicturePathModel(
    @JvmField val fullUrl: String?, @JvmField val rootUrl: String?,
    @JvmField val imagePath: String?, @JvmField val lastUpdatedTime: String?
)

/** Where a tap on a remote layout block leads; copied into `LayoutTargetInfo`. */
class TargetInfoModel(
    @JvmField val targetType: String?, @JvmField val targetId: String?, @JvmField val targetProperty: String?,
    @JvmField val targetAct: String?, @JvmField val targetPosition: String?
)

package app.cms.bff.model

import com.torlanix.data.model.cms.CmsModuleEnum

/**
 * A CMS module read into typed form: its kind, key, attributes and data items (null when the kind
 * has none).
 */
data class CmsModuleWrapper<A, D>(val type: CmsModuleEnum, val key: String?, val attributes: A, val data: List<D>?)

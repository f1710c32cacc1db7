package app.cms.bff.model.attribute.extra

/** Settings of an extra module. */
class ExtraAttributes

package app.cms.bff.model.attribute.collage

/** Settings of a collage-rows module. */
class CollageRowsAttributes

/** Settings of a collage-columns module. */
class CollageColumnsAttributes

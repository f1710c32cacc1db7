package app.cms.bff.model.attribute.image

/** Settings of an image module. */
class ImageAttributes

/** One image of an image module. */
class ImageData

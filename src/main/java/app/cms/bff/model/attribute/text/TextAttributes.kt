package app.cms.bff.model.attribute.text

/** Settings of a title, text or subtitle module. */
class TextAttributes

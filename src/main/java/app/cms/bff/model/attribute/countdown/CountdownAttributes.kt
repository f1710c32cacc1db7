package app.cms.bff.model.attribute.countdown

/** Settings of a countdown module. */
class CountdownAttributes

/** Settings of a timer module. */
class TimerAttributes

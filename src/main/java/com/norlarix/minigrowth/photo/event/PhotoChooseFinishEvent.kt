/*
 * Event with no fields, so only its type carries meaning.
 */
package com.norlarix.minigrowth.photo.event

class PhotoChooseFinishEvent

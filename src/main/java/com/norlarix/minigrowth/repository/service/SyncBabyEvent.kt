/*
 * Declares an empty class with no properties, members or behaviour.
 */
package com.norlarix.minigrowth.repository.service

class SyncBabyEvent {}

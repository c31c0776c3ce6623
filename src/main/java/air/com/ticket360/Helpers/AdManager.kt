/*
 * Declares an empty class with no members, state or behaviour.
 */
package air.com.ticket360.Helpers

class AdManager

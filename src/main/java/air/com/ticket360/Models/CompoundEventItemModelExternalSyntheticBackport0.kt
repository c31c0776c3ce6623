/*
 * Declares an empty class with no members or behavior.
 */
package air.com.ticket360.Models

class `CompoundEventItemModel$$ExternalSyntheticBackport0`

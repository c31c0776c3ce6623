/*
 * Mutable data class holding non-null title, subtitle and placeId strings.
 */
package air.com.ticket360.Models

data class AddressItemModel (
        var title:String,
        var subtitle:String,
        var placeId:String
)

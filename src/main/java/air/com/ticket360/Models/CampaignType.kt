/*
 * Enum whose value field gives each case its integer code: Bin 1, Flag 2, Coupon 3.
 */
package air.com.ticket360.Models

enum class CampaignType(val value: Int){
    Bin(1),
    Flag(2),
    Coupon(3)
}

/*
 * Captures the MyTicketsModel? type as a Gson TypeToken for deserializing into that model.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Models.MyTicketsModel

import com.google.gson.reflect.TypeToken

class InfoDialogTypeToken : TypeToken<MyTicketsModel?>()

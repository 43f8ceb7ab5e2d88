/*
 * Declares an IndiaApi implementation that takes a HotelApi constructor parameter and adds no
 * members.
 */
package app.account

import api.HotelApi

class CalneLinRepositoryImpl(
    calneLinService: HotelApi
) : IndiaApi {}

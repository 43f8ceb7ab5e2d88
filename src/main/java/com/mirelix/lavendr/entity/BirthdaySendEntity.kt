package com.mirelix.lavendr.entity

import json.EnumLabel

/**
 * Plain class, not data: instances compare by identity, not content.
 */
class BirthdaySendEntity(@EnumLabel("birthday") private var birthday: String) {
}

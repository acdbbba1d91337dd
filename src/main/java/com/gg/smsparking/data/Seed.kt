/*
 * Sample data for a first start: ten Bulgarian towns with coordinates, and three zones with short
 * numbers at 60 minutes per SMS. Each zone carries a note asking the user to verify the number on
 * the municipality's site.
 */
package com.gg.smsparking.data

object Seed {
    private const val VERIFY = "Проверете номера на сайта на общината"

    /**
     * These records have updatedAt 0 and no dirty marks, so any server copy wins in applyRemote.
     * Nothing here is uploaded until it is edited.
     */
    fun data() = AppData(
        cities = listOf(
            City("sofia", "София", 42.6977, 23.3219),
            City("plovdiv", "Пловдив", 42.1354, 24.7453),
            City("varna", "Варна", 43.2141, 27.9147),
            City("burgas", "Бургас", 42.5048, 27.4626),
            City("ruse", "Русе", 43.8356, 25.9657),
            City("stara-zagora", "Стара Загора", 42.4258, 25.6345),
            City("pleven", "Плевен", 43.4170, 24.6067),
            City("veliko-tarnovo", "Велико Търново", 43.0757, 25.6172),
            City("blagoevgrad", "Благоевград", 42.0209, 23.0943),
            City("shumen", "Шумен", 43.2712, 26.9361)
        ),
        zones = listOf(
            Zone("sofia-blue", "sofia", "Синя зона", "1302", 60, note = VERIFY),
            Zone("sofia-green", "sofia", "Зелена зона", "1303", 60, note = VERIFY),
            Zone("shumen-blue", "shumen", "Синя зона", "1354", 60, note = VERIFY)
        )
    )
}

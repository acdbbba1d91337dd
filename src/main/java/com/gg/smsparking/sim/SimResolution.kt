package com.gg.smsparking.sim

import com.gg.smsparking.data.SimCard

sealed interface SimResolution {
    /** Send from [card]; null is the system's default. */
    data class Direct(val card: SimCard?) : SimResolution

    /** Let the person choose; [message] says why, when there is a reason. */
    data class Ask(val message: String?) : SimResolution
}

/*
 * Callbacks that the ad dialogs report their buttons through; onDismiss and onRate default to
 * doing nothing.
 */
package ads.dialog

/**
 * The answers of LargeAdDialog and MediumAdDialog: the exit dialog's buttons call onExit and
 * onDismiss, the result dialog's onNextLevel and onReplay.
 */
interface AdDialogListener {
    fun onExit()

    fun onDismiss() {}

    fun onNextLevel()

    fun onReplay()

    fun onRate() {}
}

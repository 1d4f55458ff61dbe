/*
 * Shows a dialog that asks for a number and checks it against the current calendar year. show()
 * inflates the layout, binds the views, applies the bundled typeface, shows the dialog, and only
 * then wires the cancel icon and the OTP field's completion callback. The callback subtracts the
 * entry from the current year and reports success through the listener when the result is 13 to
 * 100; the dialog then closes either way.
 */
package com.galvivia.captchadialog

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatTextView
import com.broooapps.otpedittext2.OnCompleteListener
import com.broooapps.otpedittext2.OtpEditText
import java.util.Calendar

class CaptchaDialog(private val context: Context,private val listener:CapchaDialogInterface): AppCompatActivity() {
    lateinit var capta_cancel: ImageView
    lateinit var captcha_text: AppCompatTextView
    lateinit var captcha_text_second: AppCompatTextView
    lateinit var captcha_text_bottom: AppCompatTextView
    lateinit var pinGroup: OtpEditText
    /**
     * These are lateinit and assigned only inside show(), so reading any of them before show()
     * runs throws UninitializedPropertyAccessException.
     */
    lateinit var builder:AlertDialog.Builder
    lateinit var dialogView:View
    fun show() {
        builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogTheme))
        dialogView = LayoutInflater.from(context).inflate(R.layout.captcha_dialog, null)
        builder.setView(dialogView)
        capta_cancel =dialogView.findViewById(R.id.captcha_cancel)
        captcha_text =dialogView.findViewById(R.id.captcha_text)
        captcha_text_second =dialogView.findViewById(R.id.captcha_text_second)
        captcha_text_bottom =dialogView.findViewById(R.id.captcha_text_bottom)
        pinGroup =dialogView.findViewById(R.id.pinGroup)
        val typeface = Typeface.createFromAsset(context.assets, "Sassoon_primary.ttf")
        captcha_text.setTypeface(typeface)
        captcha_text_bottom.setTypeface(typeface)
        captcha_text_second.setTypeface(typeface)
        builder.setCancelable(true)
        val alertDialog = builder.create()
        alertDialog.show()
        // Keeps the soft keyboard open while the dialog is up, so the PIN field can be typed into
        // at once.
        alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        capta_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
            }
        })
        pinGroup.setOnCompleteListener(object :OnCompleteListener{
            override fun onComplete(s: String?) {
                val spinvalueOne = Integer.parseInt(s)
                val calendar = Calendar.getInstance()
                val currentYear = calendar[Calendar.YEAR]
                // Worked example: an entry 20 below the current year gives 20, which is inside
                // 13..100 and passes. An entry only 12 below gives 12 and fails.
                val cpValue = currentYear - Integer.parseInt(spinvalueOne.toString()) //Calculate Captcha Value
                if (cpValue in 13..100) {
                    listener.captchaMatched(true)
                    alertDialog.dismiss()
                    return
                }
                // For an out-of-range result, the dialog closes without calling the listener.
                alertDialog.dismiss()
            }

        })
    }
    /**
     * Callback the caller implements; this class only ever calls it with true.
     */
    interface CapchaDialogInterface{
        fun captchaMatched(matched:Boolean):Unit
    }

}

/*
 * Runs a verification screen where a code is typed into six single-character fields and then sent
 * to a presenter along with the email address carried in the launching intent. Text watchers on
 * the fields move focus forward after a character, back when a field is cleared, and spread longer
 * or pasted text across all six fields. The enableTextWatcher flag turns those watchers off while
 * fields are rewritten in code. Subclasses supply the presenter through initPresenter and the
 * resend action, and the presenter is subscribed in onCreate and onResume and unsubscribed in
 * onPause.
 */
package com.zenvatia.printicularandroid.screen.verification.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityVerifyBinding
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.screen.verification.VerificationContract

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class VerificationActivity : DynamicLinkActivityKotlin(), VerificationContract.View, BaseCoroutine, AlwaysReadyActivity {

    private lateinit var binding: ActivityVerifyBinding

    protected lateinit var presenter: VerificationContract.Presenter
    private lateinit var textViewDescription: TextView
    private lateinit var textViewResend: TextView
    private lateinit var editTextCode1: EditText
    private lateinit var editTextCode2: EditText
    private lateinit var editTextCode3: EditText
    private lateinit var editTextCode4: EditText
    private lateinit var editTextCode5: EditText
    private lateinit var editTextCode6: EditText
    private lateinit var buttonNext: Button
    /**
     * Cleared only while handleTextOverflow rewrites every field, so its setText calls do not
     * re-enter handleOnTextChange and jump focus around mid-fill.
     */
    private var enableTextWatcher = true

    private lateinit var toolbar: Toolbar

    /**
     * The binding must be inflated before initView reads its views, and initPresenter must assign
     * presenter before subscribe touches the lateinit field.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initPresenter()
        presenter.subscribe(this)
    }

    /**
     * Must assign presenter; it runs in onCreate and again on every onResume, so a fresh launch
     * calls it twice.
     */
    abstract fun initPresenter()

    override fun onResume() {
        super.onResume()
        // Re-subscribing here pairs with the unsubscribe in onPause, so the presenter is attached
        // whenever the screen is in the foreground.
        initPresenter()
        presenter.subscribe(this)

        // With no email extra, the description text and the snackbar are both skipped.
        val emailAddress = emailAddress ?: return
        textViewDescription.text =
            String.format(getString(R.string.verification_body), emailAddress)

        showEmailSnackBar(emailAddress)
    }
    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    private fun initView() {
        toolbar = binding.layoutToolbar.toolbar


        textViewDescription = binding.textViewBody
        editTextCode1 = binding.editTextCode1
        editTextCode2 = binding.editTextCode2
        editTextCode3 = binding.editTextCode3
        editTextCode4 = binding.editTextCode4
        editTextCode5 = binding.editTextCode5
        editTextCode6 = binding.editTextCode6
        assignTextWatcher(editTextCode1)
        assignTextWatcher(editTextCode2)
        assignTextWatcher(editTextCode3)
        assignTextWatcher(editTextCode4)
        assignTextWatcher(editTextCode5)
        assignTextWatcher(editTextCode6)
        buttonNext = binding.buttonNext
        buttonNext.setOnClickListener {
            tracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.NAVIGATION,
                "tap_next_button",
                null,
                null
            )
            onNextClicked()
        }
        textViewResend = binding.textViewResend
        textViewResend.setOnClickListener {
            tracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.ACCOUNT,
                "tap_resend_email_button",
                null,
                null
            )
            onResendClicked()
        }

        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }
    /**
     * The code is built by joining the six fields in order, so empty fields add nothing and the
     * result can be shorter than six characters. A missing email is passed as an empty string.
     */
    override fun onNextClicked() {
        hideKeyboard()
        launch {
            val code = "" + editTextCode1.text + editTextCode2.text + editTextCode3.text +
                    editTextCode4.text + editTextCode5.text + editTextCode6.text
            presenter.sendVerifyCode(
                code, emailAddress ?: ""
            )
        }
    }

    abstract override fun onResendClicked()

    override fun getAnalyticsName(): String {
        return "VerificationActivity"
    }

    /**
     * Read from the intent on each access; it is null when the EMAIL extra was not supplied.
     */
    protected val emailAddress: String? get() {
        return intent?.getStringExtra(EMAIL)
    }

    private fun assignTextWatcher(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            // Holds the field's text from just before the change, so handleTextOverflow can tell
            // the old character from the newly typed or pasted part.
            var previousText = ""
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                previousText = s.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!enableTextWatcher) return
                handleOnTextChange(s.toString(), previousText, editText)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Delete key clears the field, which triggers moving back to the previous one
        editText.setOnKeyListener { _, keyCode, _ ->
            if (KeyEvent.KEYCODE_DEL == keyCode) {
                editText.setText("")
                return@setOnKeyListener true
            }
            false
        }
    }

    /**
     * Handles three cases. Blank text, including whitespace, moves focus back. A single character
     * moves it forward. Anything longer goes to handleTextOverflow. After the last field, or
     * before the first, focus goes to the Next button and the keyboard is hidden.
     */
    private fun handleOnTextChange(text: String, oldText: String, view: EditText) {
        val backSpace = text.isBlank()
        if (backSpace) {
            val previousEditText = getPreviousEditText(view)
            // The focus move back happens after a 50 ms sleep and is posted to the main
            // dispatcher. Clearing the first field has no previous field, so the check below hides
            // the keyboard and focuses Next instead.
            launch {
                try {
                    TimeUnit.MILLISECONDS.sleep(50)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                launch(Dispatchers.Main) {
                    previousEditText?.requestFocus()
                    previousEditText?.setSelection(previousEditText.text.toString().length)
                }
            }
            if (previousEditText == null) {
                hideKeyboard()
                buttonNext.requestFocus()
            }
            return
        }
        if (text.length == 1) {
            val nextEditText = getNextEditText(view)
            nextEditText?.setSelection(nextEditText.text.toString().length)
            if (nextEditText != null) {
                nextEditText.requestFocus()
            } else {
                hideKeyboard()
                buttonNext.requestFocus()
            }
        } else { // handle paste
            handleTextOverflow(text, oldText, view)
        }
    }

    /**
     * Strips the old contents from the start or, failing that, from the end to keep only the new
     * characters. This relies on text being at least as long as oldText. Example: a field held "4"
     * and "7" is typed after it, giving "47". The start matches, so "7" remains, and because the
     * length is 2 the field becomes "7" and focus moves on.
     */
    private fun handleTextOverflow(text: String, oldText: String, startingView: EditText) {
        var modifiedText = text
        val firstChars = modifiedText.substring(0, oldText.length)
        val endChars = modifiedText.takeLast(oldText.length)
        val oldTextMatchesStart = firstChars == oldText
        val oldTextMatchesEnd = endChars == oldText
        if (oldTextMatchesStart) {
            modifiedText = modifiedText.replaceFirst(oldText, "")
        } else if (oldTextMatchesEnd) {
            modifiedText = modifiedText.substring(0, modifiedText.length - oldText.length)
        }
        if (text.length == 2) {
            startingView.setText(modifiedText)
            val nextEditText = getNextEditText(startingView)
            nextEditText?.requestFocus()
            return
        }
        // A longer paste always refills from the first field, whatever field received it. Example:
        // pasting "123456" into an empty field leaves it unchanged after stripping, writes one
        // letter per field, then focuses Next. Letters past the sixth are dropped.
        enableTextWatcher = false
        editTextCode1.setText("")
        editTextCode2.setText("")
        editTextCode3.setText("")
        editTextCode4.setText("")
        editTextCode5.setText("")
        editTextCode6.setText("")
        var currentView = editTextCode1
        for (letter in modifiedText) {
            currentView.setText(letter.toString())
            val nextEditText = getNextEditText(currentView)
            if (nextEditText != null) {
                currentView = nextEditText
            } else {
                hideKeyboard()
                buttonNext.requestFocus()
                break
            }
        }
        enableTextWatcher = true
    }

    /**
     * Gives the field after the one passed in. The sixth field, or any other view, yields null,
     * which callers treat as the end of the code.
     */
    private fun getNextEditText(startingView: EditText): EditText? {
        return when (startingView) {
            editTextCode1 -> {
                editTextCode2
            }
            editTextCode2 -> {
                editTextCode3
            }
            editTextCode3 -> {
                editTextCode4
            }
            editTextCode4 -> {
                editTextCode5
            }
            editTextCode5 -> {
                editTextCode6
            }
            else -> null
        }
    }

    /**
     * Mirror of getNextEditText: the first field, or any other view, yields null.
     */
    private fun getPreviousEditText(startingView: EditText): EditText? {
        return when (startingView) {
            editTextCode2 -> {
                editTextCode1
            }
            editTextCode3 -> {
                editTextCode2
            }
            editTextCode4 -> {
                editTextCode3
            }
            editTextCode5 -> {
                editTextCode4
            }
            editTextCode6 -> {
                editTextCode5
            }
            else -> null
        }
    }

    companion object {
        /**
         * Intent extra key that emailAddress reads, so whatever starts this screen must put the
         * address under it.
         */
        const val EMAIL = "email_address"
    }
}

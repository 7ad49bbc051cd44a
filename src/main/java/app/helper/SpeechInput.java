/*
 * Runs Android speech recognition for the note list and applies the recognized text to it. The
 * constructor builds a free-form recognition intent and attaches listener to a new
 * SpeechRecognizer. toggleListening checks the network and the RECORD_AUDIO permission, then stops
 * an active session or starts a new one. listener keeps the three state flags in step with the
 * recognizer's callbacks and reports errors unless the user stopped. onResults cleans the top
 * hypothesis into BaseActivity.cachedText and routes it by the host's flags, then refreshes the
 * list and may request an in-app review.
 */
package app.helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import app.home.NoteListActivity;

import com.blogspot.dranelor.voicenotes.R;
import com.google.android.play.core.review.ReviewService;
import com.google.android.play.core.review.StoreReviewManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class SpeechInput
{
    public final NoteListActivity host;

    public final Context context;
    public Intent intent;
    public SpeechRecognizer recognizer;
    /**
     * Stays between 0 and 2, because retryOrStop resets it on the third failure.
     */
    public int retryCount;

    /**
     * Set by onReadyForSpeech and cleared by end of speech, an error or a user stop;
     * toggleListening uses it to choose between stopping and starting.
     */
    public boolean listening;
    public boolean stopRequested;
    /**
     * Guards against a second onResults for the same start; startListening clears it.
     */
    public boolean resultsHandled;

    public SpeechInput(NoteListActivity host, Context context, int requestVoiceInput)
    {
        this.host = host;
        this.context = context;

        intent = new Intent();
        intent.setAction(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The default locale's string form, such as en_US, picks the recognition language.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toString());

        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(listener);

        listening = false;
        retryCount = 0;
    }

    /**
     * Starting from 0, the first two failures raise retryCount to 1 and then 2; the third resets
     * it to 0 and calls showTextEditor(false). A successful recognition never resets the count.
     */
    public final void retryOrStop()
    {
        if (retryCount < 2)
        {
            retryCount++;
            return;
        }

        retryCount = 0;
        host.showTextEditor(false);
    }

    public final void showMessage(int resId)
    {
        host.notifyUser(host.getString(resId), true);
    }

    public final void startListening()
    {
        showMessage(R.string.snack_recognize_statusUnder);
        resultsHandled = false;

        try
        {
            recognizer.startListening(intent);
        }
        catch (Exception e)
        {
            showMessage(R.string.snack_err_speech_service);
            e.printStackTrace();
            retryOrStop();
        }
    }

    public void toggleListening()
    {
        // Being offline counts as a failure and is checked before the audio permission.
        if (AppUtils.isOffline(context))
        {
            showMessage(R.string.snack_err_network_fail);
            retryOrStop();
            return;
        }

        // When this returns false, the toggle ends here and the listening state is unchanged.
        if (!host.requestPermissionIfNeeded(Manifest.permission.RECORD_AUDIO, 1))
            return;

        // Cleared on every toggle and set again only in the stop branch, so an error after a fresh
        // start is reported.
        stopRequested = false;

        if (listening)
        {
            // listening is cleared at once instead of waiting for onEndOfSpeech, so the next
            // toggle starts a new session.
            recognizer.stopListening();
            listening = false;
            stopRequested = true;
            showMessage(R.string.snack_recognize_statusStop);
        }
        else
        {
            if (SpeechRecognizer.isRecognitionAvailable(context))
            {
                startListening();
            }
            else
            {
                showMessage(R.string.snack_recognize_requireService);
                retryOrStop();
            }
        }
    }

    public final RecognitionListener listener = new RecognitionListener()
    {
        @Override
        public void onReadyForSpeech(Bundle bundle)
        {
            listening = true;
        }

        @Override
        public void onBeginningOfSpeech()
        {
        }

        @Override
        public void onRmsChanged(float v)
        {
        }

        @Override
        public void onBufferReceived(byte[] bytes)
        {
        }

        @Override
        public void onEndOfSpeech()
        {
            listening = false;
        }

        @Override
        public void onError(int errorCode)
        {
            boolean wasListening = listening;

            // After a user stop, the error that follows is not shown.
            if (stopRequested)
            {
                Objects.requireNonNull(host);
            }
            else
            {
                // Most codes map to fixed English texts; a speech timeout and a failed match share
                // one string resource, and codes not listed stay silent.
                switch (errorCode)
                {
                    case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                        host.notifyUser("Network time out", true);
                        break;

                    case SpeechRecognizer.ERROR_NETWORK:
                        host.notifyUser("No network", true);
                        break;

                    case SpeechRecognizer.ERROR_AUDIO:
                        host.notifyUser("Microphone error", true);
                        break;

                    case SpeechRecognizer.ERROR_SERVER:
                        host.notifyUser("Server not ready", true);
                        break;

                    case SpeechRecognizer.ERROR_CLIENT:
                        host.notifyUser("Client side error", true);
                        break;

                    case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    case SpeechRecognizer.ERROR_NO_MATCH:
                        showMessage(R.string.snack_recognize_statusFail);
                        break;

                    case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                        host.notifyUser("Server busy", true);
                        break;

                    case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                        host.notifyUser("Insufficient permissions", true);
                        break;

                    default:
                        break;
                }
                Objects.requireNonNull(host);
            }

            // Both flags are reset after every error, whichever branch ran.
            listening = false;
            stopRequested = false;
        }

        @Override
        public void onResults(Bundle bundle)
        {
            if (resultsHandled)
                return;
            resultsHandled = true;

            float[] scoreArray = bundle.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES);
            ArrayList<String> stringList = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            // A result needs both confidence scores and texts; only the first hypothesis is used.
            int scoreCount = scoreArray == null ? 0 : scoreArray.length;
            int textCount = stringList == null ? 0 : stringList.size();

            if (scoreCount != 0 && textCount != 0)
            {
                BaseActivity.cachedText = stringList.get(0);

                if (BaseActivity.cachedText != null)
                {
                    // Wipe trailing punctuations and symbols
                    int length = BaseActivity.cachedText.length();
                    if (length > 1 && !Character.isLetterOrDigit(BaseActivity.cachedText.charAt(length - 1)))
                    {
                        // Count characters that are neither spaces nor letters or digits
                        int symbolCount = 0;
                        for (int index = 0; index < length; index++)
                        {
                            char ch = BaseActivity.cachedText.charAt(index);
                            if (!Character.isSpaceChar(ch) && !Character.isLetterOrDigit(ch))
                                symbolCount++;
                        }

                        // For example, Hello. has one symbol and becomes Hello, while 3.5. has two
                        // and stays as it is; a one-character text is never trimmed.
                        if (symbolCount == 1)
                            BaseActivity.cachedText = BaseActivity.cachedText.substring(0, length - 1);
                    }

                    // Route the text to a pending search, an append, a replacement or a new note
                    if (host.isLoading)
                    {
                        // A pending search uses up the text and clears isLoading, so the next
                        // result is routed normally.
                        host.handleVoiceSearch(BaseActivity.cachedText);
                        host.isLoading = false;
                    }
                    else if (host.isDeleting)
                    {
                        // With an invalid cursor, isDeleting stays set and the recognized text
                        // is not saved.
                        if (!AppUtils.isCursorEmpty(host.activeCursor))
                        {
                            // Adds the text on a new line after the note's column-1 text, so milk
                            // plus eggs becomes milk, a newline, then eggs.
                            BaseActivity.cachedText = host.activeCursor.getString(1) + "\n" + BaseActivity.cachedText;
                            host.noteStore.setText(host.activeCursor, BaseActivity.cachedText, false);
                            host.isDeleting = false;
                        }
                    }
                    else if (host.isMoving)
                    {
                        if (!AppUtils.isCursorEmpty(host.activeCursor))
                        {
                            // Replaces the note's text; as with the append branch, an empty cursor
                            // leaves isMoving set.
                            host.noteStore.setText(host.activeCursor, BaseActivity.cachedText, false);
                            host.isMoving = false;
                        }
                    }
                    else
                    {
                        boolean commandHandled = host.runVoiceCommand();
                        // When a command ran, the text is kept only in a child page while voice
                        // commands are logged, and then as a type-1 note.
                        if (!commandHandled || (host.isLocked && host.logVoiceCommand))
                        {
                            // When no command ran, an unlocked list passes 1 and a locked list
                            // passes -1.
                            int direction = host.isLocked ? -1 : 1;
                            host.insertNote(BaseActivity.cachedText, commandHandled ? 1 : direction);
                        }
                    }

                    // Runs after every route, including when the text was not saved.
                    host.refreshList(-1);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        int noteCount = BaseActivity.getNoteCount(host);
                        // Start the prompt when the note count is a multiple of 50, once per 50 results
                        if (noteCount >= 50 && noteCount % 50 == 0
                                && (host.resultCounter = (host.resultCounter + 1) % 50) == 1)
                        {
                            Context appContext = host.getApplicationContext();
                            // Falls back to the activity when the application context is null.
                            Context promptContext = appContext == null ? host : appContext;
                            StoreReviewManager promptManager = new StoreReviewManager(new ReviewService(promptContext));
                            // The outcome of the review request is handled by
                            // ReviewRequestListener, which gets the host and this manager.
                            promptManager.requestReviewFlow().addOnCompleteListener(new ReviewRequestListener(host, host, promptManager));
                        }
                    }
                }
            }
        }

        @Override
        public void onPartialResults(Bundle bundle)
        {
        }

        @Override
        public void onEvent(int i, Bundle bundle)
        {
        }
    };
}

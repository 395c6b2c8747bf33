/*
 * Tests for the PIN settings fragment opened from the drawer and for the SecurityScreen keypad.
 * PIN state is kept in preferences through PreferenceStore under pin_key, pin and pin_match. The
 * settings fragment writes it, and the next MainScreen launch reads it and either finishes and
 * forwards to SecurityScreen or stays open. Helpers fill both PIN fields, press buttons by id, and
 * rebuild MainScreen from the launcher intent so the lock decision can be checked.
 */
package com.torrilin.acr;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torrilin.acr.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the PIN settings from the drawer and the lock screen on the next launch. */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

	private static Fragment openPinSettings(MainScreen main) {
		// Drawer position 4 is the PIN entry. The fragment change commits only after the main
		// looper idles, so the visibility check has to come after that.
		main.selectItem(4);
		ShadowLooper.idleMainLooper();
		Fragment pin = main.getFragmentManager().findFragmentById(R.id.pin_fragment);
		assertTrue(pin.isVisible());
		return pin;
	}

	private static EditText field(View view, int id) {
		return (EditText) view.findViewById(id);
	}

	private static String error(View view, int id) {
		return String.valueOf(field(view, id).getError());
	}

	private static void enter(View view, String pin, String confirm, int button) {
		// Errors left by an earlier attempt are cleared first, so each error() read afterwards
		// reflects only this click.
		field(view, R.id.et_digit_pin).setError(null);
		field(view, R.id.et_confirm_digit_pin).setError(null);
		field(view, R.id.et_digit_pin).setText(pin);
		field(view, R.id.et_confirm_digit_pin).setText(confirm);
		// The main looper is idled after the click so any fragment change the button causes is
		// committed before the caller checks visibility.
		view.findViewById(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static Activity relaunch() {
		Context app = TestSupport.app();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity is built only up to create, and the test still sees it finish, so
		// MainScreen decides whether to lock during onCreate.
		return Robolectric.buildActivity(MainScreen.class, launcher).create().get();
	}

	private static void press(Activity screen, int... buttons) {
		// Clicks the given view ids in order, like keypad presses.
		for (int button : buttons) {
			screen.findViewById(button).performClick();
		}
	}

	@Test
	public void savedPinLocksTheNextLaunchUntilTheKeypadMatches() {
		MainScreen main = TestSupport.launchMain().get();
		Fragment pin = openPinSettings(main);
		// Tapping the settings row turns the checkbox on.
		pin.getView().findViewById(R.id.rlSecuritySettings).performClick();
		assertTrue(((CheckBox) pin.getView().findViewById(R.id.security_pin_checkBox)).isChecked());
		// Spaced entries still save as 1234, so both fields are trimmed before they are compared
		// and stored.
		enter(pin.getView(), " 1234", "1234 ", R.id.btnOk);
		assertEquals("1234", PreferenceStore.getStringPref(main, "pin"));
		assertEquals("Now PIN is activited", ShadowToast.getTextOfLatestToast());
		// Saving closes the PIN screen and shows the list again.
		assertFalse(pin.isVisible());
		assertTrue(main.getFragmentManager().findFragmentById(R.id.recorded_list_fragment).isVisible());

		Activity locked = relaunch();
		// With a PIN saved, the launch finishes and forwards to SecurityScreen.
		assertTrue(locked.isFinishing());
		Intent toLock = shadowOf(locked).getNextStartedActivity();
		assertEquals(SecurityScreen.class.getName(), toLock.getComponent().getClassName());
		SecurityScreen lock = Robolectric.buildActivity(SecurityScreen.class, toLock).setup().get();
		// Four matching digits finish the lock screen and forward to MainScreen, which shows the
		// list when built from that intent.
		press(lock, R.id.one, R.id.two, R.id.three, R.id.four);
		assertTrue(lock.isFinishing());
		Intent toMain = shadowOf(lock).getNextStartedActivity();
		MainScreen unlocked = Robolectric.buildActivity(MainScreen.class, toMain).setup().get();
		assertTrue(unlocked.getFragmentManager().findFragmentById(R.id.recorded_list_fragment).isVisible());
		// A fresh launcher start is locked again, so unlocking lasts only for that pass.
		assertTrue(relaunch().isFinishing());
	}

	@Test
	public void eachWrongEntryShowsItsErrorAndCancelStoresNothing() {
		MainScreen main = TestSupport.launchMain().get();
		Fragment pin = openPinSettings(main);
		View view = pin.getView();
		view.findViewById(R.id.rlSecuritySettings).performClick();
		// Each attempt breaks one rule, and the assertion names the field that carries the
		// message. The 123/123 attempt puts the length error on both fields.
		enter(view, "", "", R.id.btnOk);
		assertEquals("Please enter pin", error(view, R.id.et_digit_pin));
		enter(view, "1234", "", R.id.btnOk);
		assertEquals("Please enter confirm pin", error(view, R.id.et_confirm_digit_pin));
		enter(view, "1234", "1243", R.id.btnOk);
		assertEquals("Please enter correct pin. Pin don't match", error(view, R.id.et_confirm_digit_pin));
		enter(view, "123", "123", R.id.btnOk);
		assertEquals("Please enter four digit pin", error(view, R.id.et_digit_pin));
		assertEquals("Please enter four digit pin", error(view, R.id.et_confirm_digit_pin));
		// After all four failures the PIN screen is still shown.
		assertTrue(pin.isVisible());
		// Cancel, even with valid matching entries, empties the field, leaves the screen and
		// stores no pin.
		enter(view, "1234", "1234", R.id.btnCancel);
		assertEquals("", field(view, R.id.et_digit_pin).getText().toString());
		assertFalse(pin.isVisible());
		assertNull(PreferenceStore.getStringPref(main, "pin"));
	}

	@Test
	public void disablingClearsThePinAndTheNextLaunchIsOpen() {
		Context app = TestSupport.app();
		// An active PIN is set up directly in preferences: the enabled flag, the value and the
		// match flag.
		PreferenceStore.putBooleanPref(app, "pin_key", true);
		PreferenceStore.putStringPref(app, "pin", "1234");
		PreferenceStore.putBooleanPref(app, "pin_match", true);
		MainScreen main = TestSupport.launchMain().get();
		View view = openPinSettings(main).getView();
		// OK starts enabled. Unchecking clears pin_key and the stored pin and disables OK.
		assertTrue(view.findViewById(R.id.btnOk).isEnabled());
		view.findViewById(R.id.rlSecuritySettings).performClick();
		assertFalse(((CheckBox) view.findViewById(R.id.security_pin_checkBox)).isChecked());
		assertFalse(PreferenceStore.getBooleanPref(app, "pin_key"));
		assertNull(PreferenceStore.getStringPref(app, "pin"));
		assertFalse(view.findViewById(R.id.btnOk).isEnabled());
		assertFalse(relaunch().isFinishing());

		// Checking again sets pin_key back to true, yet the next launch still stays open, so the
		// lock needs a saved pin and not only the flag.
		view.findViewById(R.id.rlSecuritySettings).performClick();
		assertTrue(PreferenceStore.getBooleanPref(app, "pin_key"));
		assertFalse(relaunch().isFinishing());
	}

	@Test
	public void keypadTypesEveryDigitRejectsAWrongPinAndExits() {
		// Only the pin preference is set, and SecurityScreen is built directly with no intent.
		PreferenceStore.putStringPref(TestSupport.app(), "pin", "1234");
		SecurityScreen lock = Robolectric.buildActivity(SecurityScreen.class).setup().get();
		EditText input = (EditText) lock.findViewById(R.id.et_digit_pin);
		// Four wrong digits set the error and keep the screen open.
		press(lock, R.id.one, R.id.one, R.id.one, R.id.one);
		assertEquals("Please enter correct password", input.getError().toString());
		assertFalse(lock.isFinishing());
		// Five Backs over four digits end with an empty field, so Back on empty text leaves it
		// empty.
		press(lock, R.id.back, R.id.back, R.id.back, R.id.back, R.id.back);
		assertEquals("", input.getText().toString());
		// Each digit key appends its digit and Back drops the last one: ten digits minus one gives
		// 012345678.
		press(lock, R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
				R.id.eight, R.id.nine, R.id.back);
		assertEquals("012345678", input.getText().toString());
		// Exit finishes the screen without starting MainScreen.
		press(lock, R.id.exit);
		assertTrue(lock.isFinishing());
		assertNull(shadowOf(lock).getNextStartedActivity());
	}
}

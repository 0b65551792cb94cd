import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: writes day files, starts the program, finds its parts, and answers its dialogs.
 */
public class TestUi {

	/**
	 * Writes days 1..days of a market. Each code is "CODE:base:slope": on day d its last price is
	 * base+slope*d, its change slope, its high last+2. Day 1 is Monday 07/04/22; weekends are skipped.
	 */
	static void writeDays(Path dataDir, String market, int days, String... codes) throws Exception {
		Path dir = Files.createDirectories(dataDir.resolve(market));
		// 07/04/22 is a Monday, so day 21 is also a Monday and day 25 a Friday.
		LocalDate date = LocalDate.of(2022, 7, 4);
		for (int d = 1; d <= days; d++) {
			StringBuilder sb = new StringBuilder("Prices of the day\nSymbol,Name,Last,Change,%Chg,High,Low,Volume,Time\n");
			for (String code : codes) {
				String[] c = code.split(":");
				double slope = Double.parseDouble(c[2]), last = Double.parseDouble(c[1]) + slope * d;
				sb.append(c[0] + "," + c[0] + " Corp.," + last + "," + slope + ",1%," + (last + 2) + "," + (last - 2) + ",1000,"
						+ date.format(DateTimeFormatter.ofPattern("MM/dd/yy")) + "\n");
			}
			Files.writeString(dir.resolve(d + ".csv"), sb);
			// After a Friday, 3 days are added so the weekend is skipped.
			date = date.plusDays(date.getDayOfWeek() == DayOfWeek.FRIDAY ? 3 : 1);
		}
	}

	static void writeList(Path dataDir, String file, String text) throws Exception {
		Files.writeString(Files.createDirectories(dataDir.resolve("selectionGUI")).resolve(file), text);
	}

	static MyFrame2022 start(Path dataDir) throws Exception {
		// The property is set before main runs, so the program starts with this data directory.
		System.setProperty("dataDir", dataDir.toString());
		// Waiting here makes sure the main window exists before the frames are searched.
		SwingUtilities.invokeAndWait(() -> AMainTradingEditionV002.main(new String[0]));
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MyFrame2022) return (MyFrame2022) f;
		}
		throw new AssertionError("no main window");
	}

	/** The first part of the type whose text is the given one, in the window with the given title. */
	static <T extends Component> T find(String title, Class<T> type, String text) {
		for (Window w : Window.getWindows()) {
			if (w instanceof Frame && ((Frame) w).getTitle().startsWith(title) && w.isShowing()) {
				T found = find(w, type, text);
				if (found != null) return found;
			}
		}
		throw new AssertionError("not found: " + text);
	}

	static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			// Matching by text casts to AbstractButton, so any other type must be found with a
			// null text.
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null) return found;
			}
		}
		// Menu items sit in the menu's popup, not among the JMenu's own children.
		if (root instanceof JMenu) return find(((JMenu) root).getPopupMenu(), type, text);
		return null;
	}

	/** Clicks without waiting, for a click that opens dialogs. */
	static void click(AbstractButton button) {
		// A modal dialog would block invokeAndWait until it is answered, so this click is only
		// queued.
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Clicks and waits for the click to be handled. */
	static void press(AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(button::doClick);
	}

	/** Waits until the event queue has handled what is in it. */
	static void idle() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
	}

	/**
	 * Waits for a dialog, answers it and returns its message. The reply is an option such as
	 * JOptionPane.YES_OPTION, a text typed into an input dialog, or null for Cancel.
	 */
	static String answer(Object reply) throws Exception {
		// Polls for up to 1000 × 20 ms, which is 20 seconds.
		for (int i = 0; i < 1000; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					// The dialog's first content component is taken to be its JOptionPane.
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					SwingUtilities.invokeAndWait(() -> {
						if (reply instanceof String) pane.setInputValue(reply);
						// A String reply is typed in and then OK is chosen. A null reply chooses
						// Cancel.
						pane.setValue(reply instanceof String ? JOptionPane.OK_OPTION : reply == null ? JOptionPane.CANCEL_OPTION : reply);
					});
					return String.valueOf(pane.getMessage());
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog");
	}

	/** Clicks, answers the one dialog it opens with OK, and returns the dialog's message. */
	static String clickForMessage(AbstractButton button) throws Exception {
		click(button);
		String msg = answer(JOptionPane.OK_OPTION);
		// The rest of the click handler runs after the dialog closes, so this waits for it.
		idle();
		return msg;
	}
}

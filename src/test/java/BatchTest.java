/*
 * Drives the BatchStrats menu end to end on generated data: 25 SP500 day files of 40 codes are
 * written, read through the Processor window, and one Go sets the day range that the batch runs
 * reuse. The tests run in a fixed order and share the frame, the temporary folder and
 * BatchedStrats' static list and status. Each step depends on the one before: building and running
 * the batch, picking a strategy in the selection window, finding the last day's qualifiers, saving
 * and reloading, and finally stopping a run early.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The BatchStrats menu, P and L, on 25 days of 40 codes, in the order a user goes through them.
 */
@Timeout(120)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class BatchTest {
	/**
	 * Static, so the day files and the saved CSV stay in place across all the ordered tests.
	 */
	@TempDir
	static Path dataDir;
	static MyFrame2022 frame;

	@BeforeAll
	static void readDaysAndGo() throws Exception {
		String[] codes = new String[40];
		// Builds strings such as "C0:60:-0.6" and "C3:81:0.3"; (i % 5 - 2) cycles through -2 to 2.
		for (int i = 0; i < codes.length; i++) codes[i] = "C" + i + ":" + (60 + 7 * i) + ":" + (i % 5 - 2) * 0.3;
		TestUi.writeDays(dataDir, "SP500", 25, codes);
		// saveBatchesToFile writes into this folder and does not create it, so without it the save
		// would fail.
		Files.createDirectories(dataDir.resolve("selectionGUI"));
		frame = TestUi.start(dataDir);
		TestUi.clickForMessage(TestUi.find("Processor", JButton.class, "Read"));
		frame.eMaxDay.setText("25");
		frame.eCode.setText("EVERY");
		TestUi.press(frame.btnGo);
	}

	static JMenuItem menu(String text) {
		return TestUi.find(frame, JMenuItem.class, text);
	}

	static void waitForStatus(String text) throws Exception {
		// Polls up to 3000 times at 20 ms, about a minute in all; status is volatile, so the
		// writes from the batch thread are seen here.
		for (int i = 0; i < 3000 && !BatchedStrats.status.contains(text); i++) Thread.sleep(20);
		assertTrue(BatchedStrats.status.contains(text), BatchedStrats.status);
	}

	/**
	 * printAll is the answer given to the "Print All??" prompt: Yes lists every strategy, No lists
	 * only those with a count above 0.
	 */
	static ArrayList<String> printBatch(int printAll) throws Exception {
		TestUi.click(frame.btnPrintBatch);
		assertEquals("Print All??", TestUi.answer(printAll));
		TestUi.idle();
		ArrayList<String> lines = new ArrayList<>();
		for (int i = 0; i < frame.lbItems1.size(); i++) lines.add(frame.lbItems1.get(i));
		return lines;
	}

	static String summary(String batchLine) {
		// Splitting on " ," gives lineID, priority, CNT, AVG, MED and so on, so the result reads
		// like "CNT=5,AVG=1.2,MED=0.9".
		String[] v = batchLine.split(" ,");
		return v[2] + "," + v[3] + "," + v[4];
	}

	@Test
	@Order(1)
	void batchRunsInItsThreadAndItsBestStrategyLoadsIntoTheForm() throws Exception {
		// Before any build the list is empty, so initialise refuses to start.
		assertTrue(TestUi.clickForMessage(menu("2.Batch Strats in a separte Thread")).startsWith("first build strats"));
		// The grid gives 6 * 4 * 3 * 3 * 2 = 432 combinations, all within the limit.
		assertEquals("strategies built=432", TestUi.clickForMessage(menu("1.Build Strats Try - not separte thread")));
		assertTrue(TestUi.clickForMessage(frame.btnTest).contains("stratList size=432"));

		TestUi.press(menu("2.Batch Strats in a separte Thread"));
		waitForStatus("finished");
		ArrayList<String> lines = printBatch(JOptionPane.NO_OPTION);
		assertTrue(lines.size() > 1 && lines.size() < 432, lines.size() + "");
		String best = lines.get(0);
		// run numbers the strategies that have results by falling average, so the first line
		// printed has priority 1.
		assertTrue(best.matches("\\d+ ,priority=1 ,CNT=\\d+ ,AVG=.*"), best);
		for (int i = 1; i < lines.size(); i++) {
			// Each AVG must be no higher than the one above it, as sortedByAvg orders them.
			assertTrue(Double.parseDouble(lines.get(i).split("AVG=")[1].split(" ")[0]) <= Double.parseDouble(lines.get(i - 1).split("AVG=")[1].split(" ")[0]));
		}
		assertEquals(432, printBatch(JOptionPane.YES_OPTION).size());

		frame.eStrat.setText(best.split(" ")[0]);
		TestUi.press(frame.btnLoadBatchStratNo);
		assertEquals(best.split(" ")[0] + " ,priority=1", frame.eStrat.getText());
		TestUi.press(frame.btnGo);
		// A Go with the loaded strategy must repeat the batch result; "CNT=5,…" becomes "CNT=,5,…"
		// with spaces dropped to match the message text before ", {".
		assertEquals(summary(best).replace("CNT=", "CNT=,").replace(" ", ""), frame.eMessage.getText().split(", \\{")[0]);
	}

	@Test
	@Order(2)
	void selectionGuiBringsABatchStrategyIntoTheForm() throws Exception {
		TestUi.press(frame.btnShowSelectionGUI);
		TestUi.press(frame.fmSelection.btnStrategies);
		// Strategies lists all 432, since it prints with printAll set.
		assertEquals(432, frame.fmSelection.lbItems.size());
		frame.fmSelection.listBox.setSelectedIndex(1);
		String line = frame.fmSelection.lbItems.get(1);
		TestUi.press(frame.fmSelection.btnStrategy);
		assertEquals("Strategy=Batch lineId=" + line.split(" ")[0], frame.eMessage.getText());
		assertEquals(line.split("HR1=")[1].split(" ")[0], frame.eMinHR1.getText());
	}

	@Test
	@Order(3)
	void qualifiersTodayWriteEachStrategysLastDayCodesToGterm() throws Exception {
		TestUi.press(menu("3.Find out Qualifiers Today -not separate thread"));
		TestUi.press(menu(" Show GTerm"));
		TestUi.idle();
		String text = TestUi.find("GTerm", JTextArea.class, null).getText();
		String best = printBatch(JOptionPane.NO_OPTION).get(0).split(" ")[0];
		// If the header and the best strategy's line are missing, indexOf gives -1 and substring
		// throws.
		String gtermLine = text.substring(text.indexOf("Qualifiers on day 25\n" + best + " ,priority=1 codes="));

		frame.eStrat.setText(best);
		TestUi.press(frame.btnLoadBatchStratNo);
		// Day 25 is the lastDay the qualifiers used, and the codes are joined the same way, each
		// followed by a comma.
		frame.eMinDay.setText("25");
		TestUi.press(frame.btnGo);
		String codes = "";
		for (int i = 0; i < frame.lbItems1.size(); i++) {
			String code = MyLib.extractCompanyCode(frame.lbItems1.get(i));
			if (code.length() > 0) codes += code + ",";
		}
		assertTrue(codes.length() > 0);
		assertEquals(best + " ,priority=1 codes=" + codes, gtermLine.split("\n")[1]);
		// The later Go in stopThreadEndsTheBatchEarly runs with this min day.
		frame.eMinDay.setText("21");
	}

	@Test
	@Order(4)
	void batchesSaveAndLoadBack() throws Exception {
		// fileSaved is still false, so loading is refused.
		assertEquals("first save before reloading.", TestUi.clickForMessage(menu(" Load Batches from file")));
		ArrayList<String> results = printBatch(JOptionPane.NO_OPTION);
		assertEquals("save completee, success=true", TestUi.clickForMessage(menu(" Save Batches to file")));
		String saved = Files.readString(dataDir.resolve("selectionGUI").resolve("batchedStrats.csv"));

		TestUi.clickForMessage(menu("1.Build Strats Try - not separte thread"));
		// A rebuild resets every count to 0, so no line has results; recreated becomes true
		// because the old list was not empty.
		assertEquals(0, printBatch(JOptionPane.NO_OPTION).size());
		TestUi.click(menu(" Save Batches to file"));
		assertEquals("save re-created batches", TestUi.answer(JOptionPane.NO_OPTION));
		TestUi.idle();
		// Answering No to the re-created prompt leaves the saved file exactly as it was.
		assertEquals(saved, Files.readString(dataDir.resolve("selectionGUI").resolve("batchedStrats.csv")));

		assertEquals("load completee, success=true", TestUi.clickForMessage(menu(" Load Batches from file")));
		// Loading restores count, avg, med and priority; avg is written with Double's own text
		// form and parsed back, so the printed lines match.
		assertEquals(results, printBatch(JOptionPane.NO_OPTION));

		TestUi.click(frame.btnExit);
		assertEquals("Batchfile saved=true", TestUi.answer(JOptionPane.OK_OPTION));
		// Answering No to the second prompt declines the exit, so the frame stays open for the
		// last test.
		TestUi.answer(JOptionPane.NO_OPTION);
	}

	@Test
	@Order(5)
	void stopThreadEndsTheBatchEarly() throws Exception {
		frame.eMaxDay.setText("800");
		TestUi.press(frame.btnGo);
		TestUi.press(menu("2.Batch Strats in a separte Thread"));
		// Waits until at least one strategy has finished before stopping.
		waitForStatus(" of 432 done");
		TestUi.click(menu(" Stop Thread"));
		// run checks stopThread before each strategy and breaks out, so the Yes answer ends the
		// loop early.
		assertTrue(TestUi.answer(JOptionPane.YES_OPTION).endsWith("\n Stop Thread??"));
		waitForStatus("stopped after ");
		// The status reads "stopped after N of 432 done" with N below 432.
		assertFalse(BatchedStrats.status.contains("432 of 432"));
	}
}

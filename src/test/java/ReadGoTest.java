/*
 * Runs the program end to end: day files for three markets and a Euro file are written once and
 * read through the Processor window's Read button. Each test then sets the shared main form,
 * presses Go and checks the result lines and the summary line.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reads the day files in the Processor window and runs Go on them. Day 21 is a Monday; day 25, a
 * Friday, is the last day read.
 */
@Timeout(60)
public class ReadGoTest {
	/**
	 * Static, so the files that readDays writes once serve every test.
	 */
	@TempDir
	static Path dataDir;
	static MyFrame2022 frame;
	static GUI_ProcessorJuly13 processor;
	static String readEuro, readSP546;
	static int messagesAfterRead;

	@BeforeAll
	static void readDays() throws Exception {
		// On day d, AAA's last price is 100+d, BBB's is 200−d and CCC's is 50+d/2, and each high
		// is two above its last.
		TestUi.writeDays(dataDir, "SP500", 25, "AAA:100:1", "BBB:200:-1", "CCC:50:0.5");
		TestUi.writeDays(dataDir, "SP400", 25, "DDD:80:1");
		TestUi.writeDays(dataDir, "SP600", 25, "EEE:30:1");
		// A line of only commas, and a Euro line of seven columns (no Time), are skipped.
		Files.writeString(dataDir.resolve("SP500/3.csv"), ",,,,,,,,\n", StandardOpenOption.APPEND);
		Files.createDirectories(dataDir.resolve("EURO"));
		// SAP has a date in its Time column, while AIR lacks that column and is skipped, so EURO
		// gives one day and one code.
		Files.writeString(dataDir.resolve("EURO/1.csv"), "Symbol,Name,Last,Change,%Chg,Volume,PriceVolume,Time\n"
				+ "SAP,SAP SE,105,1,1%,1000,105000,07/04/22\nAIR,Airbus,90,1,1%,1000,90000\n");
		frame = TestUi.start(dataDir);
		processor = (GUI_ProcessorJuly13) frame.processor;
		// The radio button picks which market Read loads; both reads add to the code list, so SAP
		// comes before AAA to EEE.
		TestUi.press(TestUi.find(frame.fmSelection, JRadioButton.class, "EURO"));
		readEuro = TestUi.clickForMessage(TestUi.find("Processor", JButton.class, "Read"));
		TestUi.press(TestUi.find(frame.fmSelection, JRadioButton.class, "SP546"));
		readSP546 = TestUi.clickForMessage(TestUi.find("Processor", JButton.class, "Read"));
		messagesAfterRead = processor.lbItemsMessages.size();
	}

	@BeforeEach
	void oneDayAllCodes() {
		setForm("21", "21", "EVERY");
		frame.eMaxSortNo.setText("8");
		frame.eFwd.setText("5");
		frame.eSettle.setText("103");
		frame.eRank1.setText("1");
		frame.eMinCh.setText("1");
		frame.eDOW.setText("6");
		frame.cbExcThurs.setSelected(false);
	}

	static void setForm(String minDay, String maxDay, String codes) {
		frame.eMinDay.setText(minDay);
		frame.eMaxDay.setText(maxDay);
		frame.eCode.setText(codes);
	}

	/** Presses Go and gives the main list's lines, without the closing "finished". */
	static ArrayList<String> go() throws Exception {
		TestUi.press(frame.btnGo);
		ArrayList<String> lines = new ArrayList<>();
		for (int i = 0; i < frame.lbItems1.size() - 1; i++) lines.add(frame.lbItems1.get(i).trim());
		assertEquals("finished", frame.lbItems1.lastElement());
		return lines;
	}

	static String codes(ArrayList<String> lines) {
		String result = "";
		// The summary line has no code marker and adds only a comma, hence the trailing ",," in
		// the expected strings.
		for (String line : lines) result += MyLib.extractCompanyCode(line) + ",";
		return result;
	}

	@Test
	void readReportsDaysOfTheChosenMarketAndClearEmptiesMessages() throws Exception {
		assertEquals("finished reading in files. Days Read=1", readEuro);
		assertEquals("finished reading in files. Days Read=25", readSP546);
		assertEquals(25, GUI_ProcessorJuly13.getLastDayRead());
		assertEquals(Arrays.asList("SAP", "AAA", "BBB", "CCC", "DDD", "EEE"), Ferrari.listCodesAvailable);
		assertTrue(messagesAfterRead > 0);
		TestUi.press(TestUi.find("Processor", JButton.class, "Clear"));
		assertEquals(0, processor.lbItemsMessages.size());
	}

	@Test
	void goListsQualifyingCodesWithRatesAndSummary() throws Exception {
		// On day 21, AAA's last price is 121, so HR1 = 122/121 = 100.83, HLast = 123/121 = 101.65,
		// Ch = 121/120 = 100.83 and HPC = 123/120 = 102.50.
		setForm("21", "21", "AAA");
		ArrayList<String> lines = go();
		// Day 21 of AAA: last 121, previous close 120, high 123, highs of days 1..20 up to 122;
		// first rise of 3% or more on day 25 at 125.
		assertEquals("#ID:001, 01  Day=021  LastPrice=121.00  HR1=100.83  HR2=100.83  HLast=101.65  Ch=100.83  DOW=1"
				+ " HPC=102.50 HYH=100.82  Sellrate=103.31  MT=500.0  Code=#CD:AAA,  Comp=#CO:AAA Corp.", lines.get(0));
		// One sell rate is counted, 125/121 = 103.31, so the average and the median both equal it.
		assertEquals("CNT=,1,AVG=103.31,MED=103.31,", lines.get(1));
		assertEquals(2, lines.size());
		assertTrue(frame.eMessage.getText().startsWith("CNT=,1,AVG=103.31,MED=103.31, {"));
	}

	@Test
	void goKeepsBestHighRateFirstAndAtMostMaxPerDay() throws Exception {
		frame.eMaxSortNo.setText("2");
		// BBB leads with 201/179, ahead of CCC with 62/60.5, and the cap of two cuts AAA with
		// 122/121.
		assertEquals("BBB,CCC,,", codes(go()));
		frame.eMaxSortNo.setText("8");
		// A minimum change of 100 drops BBB, whose Ch is 179/180 = 99.44.
		frame.eMinCh.setText("100");
		assertEquals("CCC,AAA,,", codes(go()));
	}

	@Test
	void sellSettleBelow190SellsOnFirstRiseElseExactlyFwdDaysOn() throws Exception {
		// With settle 101, day 22's 122 is under 1% up, while day 23's 123 gives 123/121 = 101.65;
		// settle 190 sells four days on instead, at 125/121 = 103.31.
		setForm("21", "21", "AAA");
		frame.eFwd.setText("4");
		frame.eSettle.setText("101");
		assertTrue(go().get(0).contains("Sellrate=101.65"));
		frame.eSettle.setText("190");
		assertTrue(go().get(0).contains("Sellrate=103.31"));
	}

	@Test
	void rankOneIsTheMaxHundredTheAverageOtherwiseThatPlace() throws Exception {
		setForm("21", "21", "AAA");
		frame.eRank1.setText("100");
		// Rank 100 averages the highs of days 1..20, 103..122 with a mean of 112.5, giving
		// 112.5/121 = 92.975; rank 3 takes 120/121 = 99.174.
		assertTrue(go().get(0).contains("HR1=92.975"));
		frame.eRank1.setText("3");
		assertTrue(go().get(0).contains("HR1=99.174"));
	}

	@Test
	void dayOfWeekChoosesOneDayOrExcludesThursday() throws Exception {
		setForm("21", "25", "AAA");
		// Day 21 is a Monday, so DOW 3 keeps only day 23 and the summary line.
		frame.eDOW.setText("3");
		ArrayList<String> lines = go();
		assertTrue(lines.get(0).contains("Day=023") && lines.get(0).contains("DOW=3"));
		assertEquals(2, lines.size());
		frame.eDOW.setText("6");
		frame.cbExcThurs.setSelected(true);
		String days = "";
		for (String line : go()) days += line.contains("Day=") ? line.substring(line.indexOf("Day=") + 4, line.indexOf("Day=") + 7) + "," : "";
		assertEquals("021,022,023,025,", days);
	}

	@Test
	void marketTypeChoosesTheMarketsCodes() throws Exception {
		TestUi.press(TestUi.find(frame, JMenuItem.class, "All 3"));
		assertEquals("AAA,BBB,CCC,DDD,EEE,,", sorted(codes(go())));
		TestUi.press(TestUi.find(frame, JMenuItem.class, "SP400"));
		assertEquals("DDD,,", codes(go()));
		TestUi.press(TestUi.find(frame, JMenuItem.class, "SP500"));
		assertEquals("AAA,BBB,CCC,,", sorted(codes(go())));
		// Picking SP500 from the menu also disables that market's radio button in the selection
		// window.
		assertFalse(TestUi.find(frame.fmSelection, JRadioButton.class, "SP500").isEnabled());
	}

	static String sorted(String codes) {
		// split drops trailing empty strings, so the two closing commas are added back.
		String[] parts = codes.split(",");
		Arrays.sort(parts);
		return String.join(",", parts) + ",,";
	}

	@Test
	void lastDayAndSavedDaysSwitchTheDayRange() throws Exception {
		setForm("21", "131", "EVERY");
		// Last Day sets both day boxes to the last day read and DOW to 60; pressing it again and
		// then Saved Days brings back 21, 131 and 6.
		TestUi.press(frame.btnLastDay);
		assertEquals("25", frame.eMinDay.getText());
		assertEquals("25", frame.eMaxDay.getText());
		assertEquals("60", frame.eDOW.getText());
		TestUi.press(frame.btnLastDay);
		TestUi.press(frame.btnSavedDays);
		assertEquals("21", frame.eMinDay.getText());
		assertEquals("131", frame.eMaxDay.getText());
		assertEquals("6", frame.eDOW.getText());
		// An empty min day box stops no button, so Saved Days can restore it.
		frame.eMinDay.setText("");
		TestUi.press(frame.btnSavedDays);
		assertEquals("21", frame.eMinDay.getText());
	}

	@Test
	void selectionGuiListsLastDayQualifiersAndSendsCodesBack() throws Exception {
		setForm("25", "25", "EVERY");
		go();
		TestUi.press(frame.btnShowSelectionGUI);
		assertTrue(frame.fmSelection.isShowing());
		assertEquals("Qualifiers Below", frame.fmSelection.lbItems.get(0));
		assertEquals("#ID:0,#CD:BBB,  #CO:BBB Corp", frame.fmSelection.lbItems.get(1));
		assertEquals(4, frame.fmSelection.lbItems.size());
		// The header row at index 0 is selected as well but adds no code.
		frame.fmSelection.listBox.setSelectedIndices(new int[] {0, 1, 3});
		TestUi.press(frame.fmSelection.btnCodes);
		assertEquals("BBB,AAA", frame.eCode.getText());
		frame.setVisible(false);
		TestUi.press(frame.fmSelection.btnMain);
		assertTrue(frame.isShowing());
	}
}

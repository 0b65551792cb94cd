/*
 * Checks MyLib's weekday lookup, marker-based field extraction and bounded file reading; each test
 * builds its own input inline or in a temporary directory, so no test depends on another.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The text and file rules of MyLib that reading the day files and the result lines rest on.
 */
public class MyLibTest {

	@Test
	void dayOfWeekComesFromTheTimeColumnOrNamesTheFault() {
		MyVar errorMsg = new MyVar("dowtest");
		// 07/26/22 is a Tuesday and yields 2 while the holder keeps "NONE"; a time such as 16:00
		// yields 0 and overwrites str1 with text naming the code, column and value.
		assertEquals(2, MyLib.getDOW3("07/26/22", 5, errorMsg, "AAPL"));
		assertEquals("NONE", errorMsg.str1);
		assertEquals(0, MyLib.getDOW3("16:00", 7, errorMsg, "MSFT"));
		assertTrue(errorMsg.str1.contains("MSFT") && errorMsg.str1.contains("7") && errorMsg.str1.contains("16:00"), errorMsg.str1);
	}

	@Test
	void markedValuesAreFoundAfterTheirMarkerOrEmpty() {
		// The code ends at the comma after its marker, and the name loses its trailing period.
		String line = Prefix.lINEID.prefixval + "001, 01  Day=021  Code=" + Prefix.CODE.prefixval + "BRK.B,  Comp=" + Prefix.COMPANY.prefixval + "Berkshir.";
		assertEquals("BRK.B", MyLib.extractCompanyCode(line));
		assertEquals("Berkshir", MyLib.extractCompanyName(line));
		// A line without the marker gives an empty string, not null.
		assertEquals("", MyLib.extractCompanyCode("CNT=,1,AVG=103.31,MED=103.31,"));
		assertEquals("", MyLib.extractCompanyName("finished"));
		assertEquals("25", MyLib.getSubStringWithPrefix("EVERY," + Prefix.MaxMarketIndex.prefixval + "25,MSFT", Prefix.MaxMarketIndex));
		assertEquals("", MyLib.getSubStringWithPrefix("MSFT, 25", Prefix.MaxMarketIndex));
		// Pieces are trimmed and empty ones dropped.
		assertEquals(Arrays.asList("MSFT", "EVERY"), MyLib.getStringsCommaSeparated(" MSFT, ,EVERY,"));
	}

	@Test
	void readfileGivesAtMostMaxLinesOrNull(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("a.csv"), "1\n2\n3\n");
		assertArrayEquals(new String[] {"1", "2"}, MyLib.readfile(dir.resolve("a.csv").toString(), 10, 2));
		// A missing file yields null rather than an exception.
		assertNull(MyLib.readfile(dir.resolve("missing.csv").toString(), 10, 2));
	}
}

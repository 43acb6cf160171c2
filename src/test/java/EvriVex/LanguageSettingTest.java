package EvriVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

/**
 * The language the window's Language menu saves (language.properties in the working directory)
 * chooses the bundle at the next start, the way EvriVex_2.main loads it: the chosen locale's own
 * Lang bundle (a test one for zh_TW), else the English one, which the menu lists once.
 */
public class LanguageSettingTest {

	/** Loads the saved language the way EvriVex_2.main does at start. */
	static void restartWith(String language, String country) throws Exception {
		// Two lines, language then country, the form LoadLanguageConfiguration reads.
		FileWriter out = new FileWriter("language.properties");
		out.write(language + "\n" + country + "\n");
		out.close();
		// Sets the locale as the window's start does; nothing else is restarted.
		L.setLocale(EvriVex_2.LoadLanguageConfiguration());
	}

	@After
	public void tearDown() {
		// The file and the US locale are reset so other tests run in English.
		new File("language.properties").delete();
		L.setLocale(Locale.US);
	}

	@Test
	public void theSavedLanguageLoadsItsBundleElseEnglish() throws Exception {
		restartWith("zh", "TW");
		// zh_TW has its own bundle, so main.Help is not the English text.
		assertEquals("\u8aaa\u660e", L.t("main.Help"));
		List<Locale> languages = Arrays.asList(L.findSupportedLanguage());
		// Two entries, with English among them once.
		assertEquals(2, languages.size());
		assertTrue(languages.contains(Locale.US));

		restartWith("en", "US");
		assertEquals("Help", L.t("main.Help"));

		// zh_CN has no bundle of its own and falls back to English.
		restartWith("zh", "CN");
		assertEquals("Help", L.t("main.Help"));
	}
}

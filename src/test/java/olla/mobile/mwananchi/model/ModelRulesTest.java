/*
 * Checks the model's lookup rules: how ResultCode maps status codes, how Section is found from a
 * key, and that the dropdown resources line up with Section and SectionCategories.
 */
package olla.mobile.mwananchi.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.EnumSet;
import java.util.Locale;

import olla.mobile.mwananchi.R;
import olla.mobile.mwananchi.SevenDaysApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {
    @Test
    public void onlyStatus200IsOk() {
        // Only 200 maps to OK; a negative code and 404 both map to ERROR.
        assertEquals(ResultCode.OK, ResultCode.fromCode(200));
        assertEquals(ResultCode.ERROR, ResultCode.fromCode(-1));
        assertEquals(ResultCode.ERROR, ResultCode.fromCode(404));
    }

    @Test
    public void sectionsAreFoundByTheirLowerCaseKeyOnly() {
        // Every section's own key must find that same section again.
        for (Section section : Section.values()) {
            assertEquals(section, Section.fromKey(section.getKey()));
        }
        // Capitalised "Habari" finds nothing, so the lookup is case-sensitive, and a null key
        // gives null without throwing.
        assertNull(Section.fromKey("Habari"));
        assertNull(Section.fromKey(null));
    }

    /**
     * Each dropdown entry names a Section, and its entry in categories is one of that section's own.
     */
    @Test
    public void eachDropdownEntryMapsToASectionHoldingItsCategory() {
        String[] groups = SevenDaysApp.getContext().getResources().getStringArray(R.array.groups);
        String[] categories = SevenDaysApp.getContext().getResources().getStringArray(R.array.categories);
        // There is one dropdown entry per Section, in the same order as the enum.
        assertEquals(Section.values().length, groups.length);
        for (int i = 0; i < groups.length; i++) {
            // Entries are lower-cased with the default locale before lookup, because only
            // lower-case keys match.
            Section section = Section.fromKey(groups[i].toLowerCase(Locale.getDefault()));
            assertEquals(Section.values()[i], section);
            String label = categories[i];
            // The category label at the same index must belong to one of the categories of that
            // section.
            assertTrue(SectionCategories.forSection(section).stream().anyMatch(c -> c.getLabel().equals(label)));
        }
        // Home has exactly one category, its own, while News must include at least the three
        // categories listed.
        assertEquals(EnumSet.of(Category.HOME), SectionCategories.forSection(Section.HOME));
        assertTrue(SectionCategories.forSection(Section.NEWS).containsAll(EnumSet.of(Category.NEWS, Category.BUSINESS, Category.POLITICS)));
    }
}

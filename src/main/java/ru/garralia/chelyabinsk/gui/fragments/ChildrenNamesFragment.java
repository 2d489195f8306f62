/*
 * Supplies the children's full names as the entries of the inherited birthday form. It falls back
 * to that form's own defaults when the stored names do not match the children count.
 */
package ru.garralia.chelyabinsk.gui.fragments;

import java.util.List;

import me.ilich.juggler.gui.a_2;
import ru.garralia.lib.gui.fragments.ChildrenBirthdayFragment;
import ru.garralia.lib.model.profile.AgUser;

/**
 * Набор полей для заполнения имен детей
 */
public class ChildrenNamesFragment extends ChildrenBirthdayFragment {

    public static a_2 create() {
        return new ChildrenNamesFragment();
    }

    @Override
    protected void fillOrdinals() {
        List<AgUser.Name> names = user.getChildrenNames();
        // Saved names are used only when their number equals the child count. For example, three
        // names for three children give three formatted entries plus twelve blanks, making 15 in
        // all.
        if(names != null && names.size() == user.getChildrensCount()){
            // Заполняем уже имеющимися значениями
            int size = names.size();
            for (int i = 0; i < size; i++) {
                AgUser.Name name = names.get(i);
                ordinals.add(name.formatFIO());
            }

            // Заполняем оставшиеся значения пустыми
            for (int i = size; i < 15; i++) {
                ordinals.add("");
            }
        } else {
            super.fillOrdinals();
        }
    }
}

/*
 * Binds the directory screen. The constructor finds the root frame, twenty-six letter text views
 * and six other views in one pass over the view tree, hands the six to DirectoryBindingBase, and
 * tags each letter view with its own letter. The binding has no bound variables, so its only dirty
 * bit is the one invalidateAll sets. The first executeBindings after construction consumes that
 * bit and applies the accent color to every letter view; later passes do nothing until
 * invalidateAll runs again. Reads and writes of dirtyFlags happen under the instance lock, which
 * keeps the snapshot-and-clear in executeBindings atomic with invalidateAll.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class DirectoryBinding extends DirectoryBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray sparseIds = new android.util.SparseIntArray();

    static {
        // Slots 27 to 32 come after the root at 0 and letters A to Z at 1 to 26. That is why
        // mapBindings is given 33 and the constructor reads bindings[27] through bindings[32].
        sparseIds.put(R.id.directory_search_empty, 27);
        sparseIds.put(R.id.directory_result_container, 28);
        sparseIds.put(R.id.directory_progress_top, 29);
        sparseIds.put(R.id.directory_user_list, 30);
        sparseIds.put(R.id.directory_alphabet_list, 31);
        sparseIds.put(R.id.directory_progress_bottom, 32);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    /**
     * The order of the letter fields does not matter; each is tied to its slot only in the
     * constructor, where slot n holds the nth letter (A at 1, Z at 26).
     */
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterA;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterJ;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterK;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterL;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterM;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterN;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterO;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterP;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterQ;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterR;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterS;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterB;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterT;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterU;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterV;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterW;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterX;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterY;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterZ;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterC;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterD;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterE;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterF;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterG;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterH;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView letterI;
    /**
     * Starts with every bit set. The constructor's invalidateAll immediately narrows it to 0x1,
     * the only bit this binding uses.
     */
    private long dirtyFlags = -1;

    /**
     * mapBindings walks root once and fills a 33-element array, which the private constructor
     * unpacks. If a view is missing from the layout its slot stays null, and the constructor then
     * fails with a NullPointerException at that view's setTag call.
     */
    public DirectoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, includes, sparseIds));
    }

    private DirectoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the six id-mapped views in the order the base constructor declares them:
        // directory_alphabet_list (31), directory_progress_bottom (32), directory_progress_top
        // (29), directory_result_container (28), directory_search_empty (27) and
        // directory_user_list (30).
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[31]
                , (android.widget.ProgressBar) bindings[32]
                , (android.widget.ProgressBar) bindings[29]
                , (android.widget.FrameLayout) bindings[28]
                , (android.widget.LinearLayout) bindings[27]
                , (androidx.recyclerview.widget.RecyclerView) bindings[30]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that mapBindings read to find the root. setRootTag below then attaches
        // this binding to the root, so the binding can be found again from the view.
        this.rootLayout.setTag(null);
        this.letterA = (com.garlevio.dscore.ui.components.DsTextView) bindings[1];
        // Replaces the binding tag with the letter itself, so reading a letter view's tag yields
        // its letter. The same is done for every letter below.
        this.letterA.setTag("A");
        this.letterJ = (com.garlevio.dscore.ui.components.DsTextView) bindings[10];
        this.letterJ.setTag("J");
        this.letterK = (com.garlevio.dscore.ui.components.DsTextView) bindings[11];
        this.letterK.setTag("K");
        this.letterL = (com.garlevio.dscore.ui.components.DsTextView) bindings[12];
        this.letterL.setTag("L");
        this.letterM = (com.garlevio.dscore.ui.components.DsTextView) bindings[13];
        this.letterM.setTag("M");
        this.letterN = (com.garlevio.dscore.ui.components.DsTextView) bindings[14];
        this.letterN.setTag("N");
        this.letterO = (com.garlevio.dscore.ui.components.DsTextView) bindings[15];
        this.letterO.setTag("O");
        this.letterP = (com.garlevio.dscore.ui.components.DsTextView) bindings[16];
        this.letterP.setTag("P");
        this.letterQ = (com.garlevio.dscore.ui.components.DsTextView) bindings[17];
        this.letterQ.setTag("Q");
        this.letterR = (com.garlevio.dscore.ui.components.DsTextView) bindings[18];
        this.letterR.setTag("R");
        this.letterS = (com.garlevio.dscore.ui.components.DsTextView) bindings[19];
        this.letterS.setTag("S");
        this.letterB = (com.garlevio.dscore.ui.components.DsTextView) bindings[2];
        this.letterB.setTag("B");
        this.letterT = (com.garlevio.dscore.ui.components.DsTextView) bindings[20];
        this.letterT.setTag("T");
        this.letterU = (com.garlevio.dscore.ui.components.DsTextView) bindings[21];
        this.letterU.setTag("U");
        this.letterV = (com.garlevio.dscore.ui.components.DsTextView) bindings[22];
        this.letterV.setTag("V");
        this.letterW = (com.garlevio.dscore.ui.components.DsTextView) bindings[23];
        this.letterW.setTag("W");
        this.letterX = (com.garlevio.dscore.ui.components.DsTextView) bindings[24];
        this.letterX.setTag("X");
        this.letterY = (com.garlevio.dscore.ui.components.DsTextView) bindings[25];
        this.letterY.setTag("Y");
        this.letterZ = (com.garlevio.dscore.ui.components.DsTextView) bindings[26];
        this.letterZ.setTag("Z");
        this.letterC = (com.garlevio.dscore.ui.components.DsTextView) bindings[3];
        this.letterC.setTag("C");
        this.letterD = (com.garlevio.dscore.ui.components.DsTextView) bindings[4];
        this.letterD.setTag("D");
        this.letterE = (com.garlevio.dscore.ui.components.DsTextView) bindings[5];
        this.letterE.setTag("E");
        this.letterF = (com.garlevio.dscore.ui.components.DsTextView) bindings[6];
        this.letterF.setTag("F");
        this.letterG = (com.garlevio.dscore.ui.components.DsTextView) bindings[7];
        this.letterG.setTag("G");
        this.letterH = (com.garlevio.dscore.ui.components.DsTextView) bindings[8];
        this.letterH.setTag("H");
        this.letterI = (com.garlevio.dscore.ui.components.DsTextView) bindings[9];
        this.letterI.setTag("I");
        setRootTag(root);
        // Marks the first bind as pending; nothing touches the views until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs because 0x1 is the only bit this binding has.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction or an invalidateAll call until executeBindings clears the flags.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is never a
        // field change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and zeroes the flags under the lock. An invalidateAll that arrives while the
            // views are being updated therefore sets a fresh bit and causes another pass instead
            // of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only the invalidate bit leads to work. The accent color is applied once after
        // construction and again only after invalidateAll; a pass with flags at 0 skips
        // everything.
        if ((dirtyFlags & 0x1L) != 0) {

            // Each of the 26 letter views gets this same call with true.
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterA, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterJ, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterK, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterL, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterM, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterN, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterO, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterP, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterQ, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterR, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterS, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterB, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterT, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterU, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterV, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterW, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterX, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterY, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterZ, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterC, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterD, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterE, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterF, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterG, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterH, true);
            com.garlevio.android.voicestorm.ImageBindings.setAccentColor(this.letterI, true);
        }
    }
}

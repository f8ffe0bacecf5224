package ui;

/**
 * Receives taps on the pages of the dashboard headlines pager, reported as section "HEADLINE".
 */
public interface PagerItemListener extends SectionItemClickListener {
}

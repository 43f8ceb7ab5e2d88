package app.model2;

import ri.a_2;
import ri.b_2;

/**
 * Constants carry no data, so reordering them changes ordinal() values.
 */
public enum ApprovalStatus {
    APPROVED,
    REJECTED,
    REQUIRED,
    WAITING,
    NONE;

    private static final a_2 entries = b_2.a(values());
}

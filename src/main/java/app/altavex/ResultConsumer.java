package app.altavex;

import app.translate.CollectionPickerDialog;

import io.reactivex.functions.Consumer;

/**
 * При kind 0 target — фрагмент кампании, а значение — Boolean о связи; иначе target —
 * CollectionPickerDialog, а значение — Throwable.
 */
public final class ResultConsumer implements Consumer {

    public final int kind;
    public final Object target;

    @Override
    public final void accept(final Object bool) {
        switch (this.kind) {
            case 0: {
                GiftedIssueCampaignFragment fragment = (GiftedIssueCampaignFragment) this.target;
                Boolean connected = (Boolean) bool;
                // После восстановления связи кампания загружается повторно, если ещё не загружена.
                if (connected && fragment.campaign == null) {
                    fragment.loadPromoBlock();
                }
                break;
            }
            default:
                ((CollectionPickerDialog) this.target).showError((Throwable) bool);
        }
    }

    public ResultConsumer(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
}

package push;

/**
 * Push categories the user accepts one by one; old is the single flag of earlier versions, all
 * covers manual, purchase and promotion.
 */
public enum PushType {
    manual, auto, purchase, promotion, popup, etiquette, all, old
}

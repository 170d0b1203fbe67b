/**
 * Classe para descricao do posicionamento de uma caption.
 */

public final class Caption {

    public Caption( String text, int offsetX, int w1, int w2) {
        this.text = text;
        // Centres text of width w1 within w2; the offsetX argument is ignored. For example, w1=40
        // and w2=176 gives 68.
        this.offsetX = ( w2 - w1 ) >> 1 ;
    }

    public String text;
    public int offsetX;
}

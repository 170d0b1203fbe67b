import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fonte baseada em imagem.
 * 
 */
public final class BitmapFont extends FontBase {

    /**
     * Indica se sera desenhada a fonte em 'bold'
     */
    public boolean bold = false;

    public BitmapFont() {
    }

    /**
     * Cria uma fonte a partir do arquivo passado.
     * @param name nome do arquivo da fonte
     */
    public BitmapFont( String name ) {
        this( loadData(name) );
    }

    /**
     * Cria uma fonte a partir de um FontData passado.
     * @param v dados do FontData.
     */
    private BitmapFont( FontData v ) {
        glyphs = new RawChunk[ 256 ];
        glyphIndexes = v.glyphIndexes;
        yOffsets = v.yOffsets;
        height = 0;
        averageWidth = 0;


        // Height becomes the largest yOffset plus glyph height.
        for ( char c=0 ; c<256 ; ++c ) {

            short k = v.glyphIndexes [ c ];

            RawChunk g;

            glyphs[c] = g = v.glyphs[k];
            int v1 = v.yOffsets[c] + g.height; 
            if ( v1  >  height ) {
                height  = v1 ;                
            }

            averageWidth += glyphs[c].width;
        }

        // Average width over all 256 characters. Characters whose glyph has zero width then take
        // this average.
        averageWidth /= 256;
        
        for ( char c=0 ; c<256 ; ++c )
            if ( glyphs[c].width == 0 )
                glyphs [ c ].width = (byte) averageWidth;
            
        // Per-character image cache, filled lazily by buildImage.
        images = new Image[ 256 ];
        
    }

    /**
     * Carrega os dados da fonte a partir do nome dela. 
     * @param name nome do arquivo da fonte
     * @return o FontData contendo os dados da Fonte.
     */
    private static FontData loadData( String name ) {

        // Format: magic, version byte (must be 2), glyph count, 256 pairs of glyph index and
        // yOffset, and then each glyph as width, height and packed bits.
        short[] glyphIndexes = new short[256];
        byte[] yOffsets = new byte[256];

        RawChunk[] glyphs = null;

        try {
            int i;

            InputStream is = Resources.openStream( name );
            DataInputStream in = new DataInputStream( is );

            byte[] b = new byte[ 8 ];
            in.read( b, 0, 8 );
            String S = new String( b );
            if ( !S.equals("MDEV_FNT") )
                throw new RuntimeException( "INVALID MDEV FONT" );

            int version = in.read();
            if ( version != 2 )
                throw new RuntimeException( "MDEV FONT: INVALID VERSION" );

            /**
             * Alcocando vetor de glyphs
             */
            int count = in.readShort();
            glyphs = new RawChunk[count];

            /**
             * Lendo glyphIndexes e yOffsets
             */
            for ( i=0 ; i<256 ; ++i ) {
                glyphIndexes [i] = (short) in.read();
                yOffsets [i] = (byte) in.read();
            }

            for ( i=0 ; i < count ; ++i ) {
                RawChunk g = glyphs[i] = new RawChunk();
                g.width = (byte) in.read();
                g.height = (byte) in.read();

                // One bit per pixel, with rows packed end to end and the last byte rounded up. For
                // example, a 5x7 glyph uses 35 bits, which take 5 bytes.
                int len = g.width * g.height ;
                int bytes = len / 8;
                if ( len % 8 != 0 )
                    ++bytes;

                byte[] data = new byte[ bytes ];

                for ( int j=0 ; j < bytes ; ++j )
                    data[j] = (byte) in.read();
                g.data = data;
            }
            in.close();

        } catch ( IOException e ) {
            throw new RuntimeException( "MDEV FONT: " + e );
        }

        FontData v = new FontData();
        v.glyphIndexes = glyphIndexes;
        v.glyphs = glyphs;
        v.yOffsets = yOffsets;

        return v;
    }

    /**
     * Glyphs with no width or no height and the space character draw nothing; they only advance.
     */
    private boolean hasGlyph( char c ){
        if ( glyphs[ c ] .width == 0 || glyphs[ c ] .height == 0 )
            return false;

        if ( c == ' ' )
            return false;

        return true;
    }

    public final int getAdvance( char c ) {
        // Glyph width plus 1 pixel of spacing.
        return glyphs[ c ] .width + 1;
    }

    /**
     * Indica a altura uniforme de qualquer caractere
     */
    public int height;

    /**
     * Vetor de imagens geradas para cada caractere da fonte
     */
    public Image[] images;

    /**
     * Vetor contendo os dados dos glifos da fonte
     */
    public RawChunk[] glyphs;

    /**
     * Indica o indice do glifo de cada caractere
     */
    public short[] glyphIndexes;

    public int averageWidth;

    /**
     * Indica o yOffset de cada caractere
     */
    public byte[] yOffsets;

    /**
     * Limpa o cache de caracteres ja gerado
     */
    private void clearCache() {
        for ( char k=0 ; k<256 ; ++k )
            images[k] = null;
        System.gc();
    }

    public final void drawChar( Graphics g, char c, int x, int y ) {


        if ( !hasGlyph( c ) )
            return;

        Image img = buildImage( c );

        g.drawImage( img, x, y + yOffsets[c]   , Graphics.TOP | Graphics.LEFT );

    }

    public final int getHeight() {
        return height;
    }

    public final void setColor( int c ) {

        // Forces full alpha so the comparison matches the colour stored in the rendered pixels.
        c |= 0xff000000;
        if ( c != color ) {

            color = c;
            // Cached images carry the old colour, so a colour change drops them all.
            clearCache();
        }
    }

    /**
     * Cria a imagem para caracteres especificos
     */
    private Image buildImage ( char c ) {

        if ( images[ c ] == null ) {

            RawChunk rc = glyphs[ c ];

            int width = rc.width + (bold ? 2 : 0);
            int height = rc.height + (bold ? 2 : 0);

            int[] rgb = new int[ width * height ];
            byte[] data = rc.data;

            int count = 0;

            for ( int y=0 ; y<rc.height ; ++y )
                for ( int x=0 ; x < rc.width ; ++x ) {


                    // Bit 7 of each byte is the leftmost pixel.
                    int t = data [ count / 8] & 1 << (7 - (count % 8))  ;
                    // In bold mode the glyph is drawn 1 pixel in from each edge of a canvas that
                    // is 2 pixels larger.
                    int idx = x + (bold ? 1 : 0) + (y + (bold ? 1 : 0))*(width );

                    if ( t > 0 )                        
                        rgb[  idx ] = color;
                    else
                        rgb[ idx ]  = 0xFF00FF;

                    ++count;
                }

            if ( bold ) {

                // Any non-ink pixel next to an ink pixel, including diagonals, becomes
                // shadowColor.
                for ( int y=0 ; y < height ; ++y )
                    for ( int x=0 ; x < width ; ++x )
                    {
                        int found = 0;
                        if ( rgb[ x + y * width ] != color )
                            for ( int i=-1 ; i <= 1 ; ++i )
                                for ( int j=-1 ; j<=1 ; ++j )
                                {
                                    if ( x+j >= 0 && x+j < width )
                                        if ( y+i >= 0 && y+i < height )
                                            if ( rgb[ ( x+j) + (y+i)*width] == color )
                                                found = 1;
                                }
                        if ( found != 0 )
                            rgb[ x + y * width ] = shadowColor;
                    }
            }

            images[ c ] = Resources.createImage( rgb, width, height );

            short w = glyphIndexes[ c ];

            // Characters that share a glyph index also share the new image, so each glyph is built
            // only once per colour.
            for ( char i=0 ; i < 256 ; ++i )
                if ( glyphIndexes[ i ] == w )
                    images[ i ] = images[ c ] ;
        }

        return images[ c ];
    }
}

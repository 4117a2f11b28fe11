/*
 * Holds fixed tables of Android resource ids that describe each sound scene and each sound within
 * a scene, looked up by position rather than by key. The scene-level arrays run in parallel, so
 * one index picks the pager image, large image, colour image, thumbnail, title, colours and
 * gradient of the same scene. Per-sound data comes in groups of four arrays (titles, two image
 * sets, raw audio) that must keep the same length and order. Nothing here is computed; callers
 * take an index and resolve the id through the platform's resource APIs.
 */
package com.galbetec.atmosphere50.utils

import com.galbetec.atmosphere.R

/**
 * A Kotlin object is a single instance created on first use, so every caller reads the very same
 * arrays. The vals cannot be reassigned, but array elements still can be, and a write made through
 * one caller would be seen by all the others.
 */
object SoundAssets {

    /**
     * Eleven entries that fix scene positions 0 to 10; every other scene-level array below follows
     * this order, so adding a scene means inserting it at the same position in each of them.
     */
    val scenePagerImages = arrayOf(
        R.drawable.pager_playa_nuevo,
        R.drawable.pager_bosque_nuevo,
        R.drawable.pager_urbano_nuevo,
        R.drawable.pager_subacuatico_nuevo,
        R.drawable.pager_hogar_nuevo,
        R.drawable.pager_parque_nuevo,
        R.drawable.pager_campo_nuevo,
        R.drawable.pager_oriental_nuevo,
        R.drawable.pager_instrumentos_nuevo,
        R.drawable.pager_binaural_nuevo,
        R.drawable.pager_personalizados_nuevo
    )

    /**
     * Same eleven positions as the pager images. Names for one scene can differ between arrays, as
     * with pager_urbano_nuevo beside img_ciudad_nuevas at index 2, so only position keeps them
     * aligned.
     */
    val sceneImages = arrayOf(
        R.drawable.img_playa_nuevas,
        R.drawable.img_bosque_nuevas,
        R.drawable.img_ciudad_nuevas,
        R.drawable.img_marino_nuevas,
        R.drawable.img_hogar_nuevas,
        R.drawable.img_parque_nuevas,
        R.drawable.img_campo_nuevas,
        R.drawable.img_oriental_nuevas,
        R.drawable.img_instrumentos_nuevas,
        R.drawable.img_binaural_nuevas,
        R.drawable.img_personalizado_nuevas
    )

    /**
     * Colour variant of sceneImages, one per scene position; index 3 gives
     * img_des2_marino_nuevas_color, matching img_marino_nuevas above.
     */
    val sceneColorImages = arrayOf(
        R.drawable.img_des2_playa_nuevas_color,
        R.drawable.img_des2_bosque_nuevas_color,
        R.drawable.img_des2_ciudad_nuevas_color,
        R.drawable.img_des2_marino_nuevas_color,
        R.drawable.img_des2_hogar_nuevas_color,
        R.drawable.img_des2_parque_nuevas_color,
        R.drawable.img_des2_campo_nuevas_color,
        R.drawable.img_des2_oriental_nuevas_color,
        R.drawable.img_des2_instrumentos_nuevas_color,
        R.drawable.img_des2_binaural_nuevas_color,
        R.drawable.img_des2_personalizado_nuevas_color
    )

    /**
     * Thumbnails follow the same eleven positions. Dropping or reordering one entry would show a
     * neighbouring scene's thumbnail rather than fail, since every id is still a valid drawable.
     */
    val sceneThumbs = arrayOf(
        R.drawable.img_des2_playa_thumb,
        R.drawable.img_des2_bosque_thumb,
        R.drawable.img_des2_ciudad_thumb,
        R.drawable.img_des2_marino_thumb,
        R.drawable.img_des2_hogar_thumb,
        R.drawable.img_des2_parque_thumb,
        R.drawable.img_des2_campo_thumb,
        R.drawable.img_des2_oriental_thumb,
        R.drawable.img_des2_instrumentos_thumb,
        R.drawable.img_des2_binaural_thumb,
        R.drawable.img_des2_personalizado_thumb
    )


    /**
     * String resource ids, not text, so a caller gets the label through getString. The last entry,
     * R.string.personalizados, lacks the titulo prefix the others share.
     */
    val sceneTitles = arrayOf(
        R.string.tituloPlaya,
        R.string.tituloBosque,
        R.string.tituloUrbano,
        R.string.tituloFondoOceanico,
        R.string.tituloHogar,
        R.string.tituloParque,
        R.string.tituloCampo,
        R.string.tituloOriental,
        R.string.tituloMusical,
        R.string.tituloBinaural,
        R.string.personalizados
    )

    /**
     * Binaural group: titles, both image sets and sounds each have nine entries, and entry i of
     * one belongs with entry i of the others; index 0 pairs binaural1 with b5hz1, b5hz2 and raw
     * binaural1.
     */
    val binauralTitles = arrayOf(
        R.string.binaural1,
        R.string.binaural2,
        R.string.binaural3,
        R.string.binaural4,
        R.string.binaural5,
        R.string.binaural6,
        R.string.binaural7,
        R.string.binaural8,
        R.string.binaural9
    )

    /**
     * Entries follow the order of binauralTitles, not any order suggested by the resource names.
     */
    val binauralImages1 = arrayOf(
        R.drawable.b5hz1,
        R.drawable.b8hz1,
        R.drawable.b12hz1,
        R.drawable.b3hz1,
        R.drawable.b6hz1,
        R.drawable.b0hz1,
        R.drawable.bi34hz1,
        R.drawable.bi432hz1,
        R.drawable.bi528hz1
    )

    /**
     * Keeps the exact order of binauralImages1, so one index selects both variants of the same
     * picture.
     */
    val binauralImages2 = arrayOf(
        R.drawable.b5hz2,
        R.drawable.b8hz2,
        R.drawable.b12hz2,
        R.drawable.b3hz2,
        R.drawable.b6hz2,
        R.drawable.b0hz2,
        R.drawable.bi34hz2,
        R.drawable.bi432hz2,
        R.drawable.bi528hz2
    )

    /**
     * Raw audio ids read by position alongside binauralTitles. A title added without a sound at
     * the same position makes the lookup for it throw ArrayIndexOutOfBoundsException.
     */
    val binauralSounds = arrayOf(
        R.raw.binaural1,
        R.raw.binaural2,
        R.raw.binaural3,
        R.raw.binaural4,
        R.raw.binaural5,
        R.raw.binaural6,
        R.raw.binaural7,
        R.raw.binaural8,
        R.raw.binaural9
    )

    /**
     * Isochronic group, six entries in each of its four arrays, indexed the same way as the
     * binaural group.
     */
    val isochronicTitles = arrayOf(
        R.string.isocronico1,
        R.string.isocronico2,
        R.string.isocronico3,
        R.string.isocronico4,
        R.string.isocronico5,
        R.string.isocronico6
    )

    val isochronicImages1 = arrayOf(
        R.drawable.i2hz1,
        R.drawable.i5hz1,
        R.drawable.i15hz1,
        R.drawable.i23hz1,
        R.drawable.i73hz1,
        R.drawable.i144hz1
    )

    val isochronicImages2 = arrayOf(
        R.drawable.i2hz2,
        R.drawable.i5hz2,
        R.drawable.i15hz2,
        R.drawable.i23hz2,
        R.drawable.i73hz2,
        R.drawable.i144hz2
    )

    /**
     * The raw names differ in form from the titles (isocronico_acupuntura against
     * R.string.isocronico1), so the pairing rests only on both lists keeping the same order.
     */
    val isochronicSounds = arrayOf(
        R.raw.isocronico_acupuntura,
        R.raw.isocronico_circulacion,
        R.raw.isocronico_depresion,
        R.raw.isocronico_jaqueca,
        R.raw.isocronico_inteligencia,
        R.raw.isocronico_regeneracion
    )

    /**
     * Playa group of nine. Index 8, R.string.melodia_guitarra, reuses the guitarra1 and guitarra2
     * images of index 4, so two entries can share artwork and still differ in title and audio.
     */
    val playaTitles = arrayOf(
        R.string.olas,
        R.string.gaviota,
        R.string.hoguera,
        R.string.lluvia,
        R.string.guitarra,
        R.string.barco,
        R.string.remos,
        R.string.tormenta,
        R.string.melodia_guitarra
    )

    val playaImages1 = arrayOf(
        R.drawable.olas1,
        R.drawable.gaviota1,
        R.drawable.hoguera1,
        R.drawable.lluvia1,
        R.drawable.guitarra1,
        R.drawable.barco1,
        R.drawable.remos1,
        R.drawable.tormenta1,
        R.drawable.guitarra1
    )

    val playaImages2 = arrayOf(
        R.drawable.olas2,
        R.drawable.gaviota2,
        R.drawable.hoguera2,
        R.drawable.lluvia2,
        R.drawable.guitarra2,
        R.drawable.barco2,
        R.drawable.remos2,
        R.drawable.tormenta2,
        R.drawable.guitarra2
    )

    /**
     * Index 8 is playa_melodiaguitarra, separate from playa_guitarra at index 4 even though both
     * show the same images.
     */
    val playaSounds = arrayOf(
        R.raw.playa_olas,
        R.raw.playa_gaviota,
        R.raw.playa_hoguera,
        R.raw.playa_lluvia,
        R.raw.playa_guitarra,
        R.raw.playa_barco,
        R.raw.playa_remos,
        R.raw.playa_tormenta,
        R.raw.playa_melodiaguitarra
    )

    /**
     * Forest group of fourteen entries per array; it uses R.string.hoguera2 where the playa group
     * uses R.string.hoguera.
     */
    val forestTitles = arrayOf(
        R.string.buho,
        R.string.grillo,
        R.string.viento,
        R.string.rana,
        R.string.rio,
        R.string.cascada,
        R.string.pajaro_carpintero,
        R.string.hoguera2,
        R.string.lechuza,
        R.string.lobo,
        R.string.pajarosbosque,
        R.string.lluviabosque,
        R.string.tormentabosque,
        R.string.lluviatiendacamapa
    )

    /**
     * hoguera1, lluvia1 and tormenta1 here are the same drawables the playa group lists, since
     * these arrays hold only ids and one drawable can back entries in several groups.
     */
    val forestImages1 = arrayOf(
        R.drawable.buho1,
        R.drawable.grillo1,
        R.drawable.viento1,
        R.drawable.ranas1,
        R.drawable.rio1,
        R.drawable.cascada1,
        R.drawable.pajarocarpintero1,
        R.drawable.hoguera1,
        R.drawable.lechuza1,
        R.drawable.lobo1,
        R.drawable.pajaros1,
        R.drawable.lluvia1,
        R.drawable.tormenta1,
        R.drawable.lluviatienda1
    )

    val forestImages2 = arrayOf(
        R.drawable.buho2,
        R.drawable.grillo2,
        R.drawable.viento2,
        R.drawable.ranas2,
        R.drawable.rio2,
        R.drawable.cascada2,
        R.drawable.pajarocarpintero2,
        R.drawable.hoguera2,
        R.drawable.lechuza2,
        R.drawable.lobo2,
        R.drawable.pajaros2,
        R.drawable.lluvia2,
        R.drawable.tormenta2,
        R.drawable.lluviatienda2
    )

    /**
     * Every raw id carries the bosque_ prefix; index 13, bosque_lluviatiendacampana, pairs with
     * title lluviatiendacamapa and images lluviatienda1 and lluviatienda2.
     */
    val forestSounds = arrayOf(
        R.raw.bosque_buho,
        R.raw.bosque_grillos,
        R.raw.bosque_viento,
        R.raw.bosque_ranas,
        R.raw.bosque_rio,
        R.raw.bosque_cascada,
        R.raw.bosque_pajarocarpintero,
        R.raw.bosque_hoguera,
        R.raw.bosque_lechuza,
        R.raw.bosque_lobo,
        R.raw.bosque_pajaros,
        R.raw.bosque_lluvia,
        R.raw.bosque_tormenta,
        R.raw.bosque_lluviatiendacampana
    )

    /**
     * Urban group of eleven; positions 5 and 6 use the same R.string.viento and R.string.lluvia
     * titles found in other groups.
     */
    val urbanTitles = arrayOf(
        R.string.trafico,
        R.string.policia,
        R.string.bullicio,
        R.string.tren,
        R.string.obras,
        R.string.viento,
        R.string.lluvia,
        R.string.palomas,
        R.string.viajetren,
        R.string.motorcamion,
        R.string.aeropuerto
    )

    /**
     * Index 1 is sirena1 while its title is R.string.policia, another case where only position
     * links an image to its title.
     */
    val urbanImages1 = arrayOf(
        R.drawable.trafico1,
        R.drawable.sirena1,
        R.drawable.bullicio1,
        R.drawable.tren1,
        R.drawable.obras1,
        R.drawable.viento1,
        R.drawable.lluviaintensa1,
        R.drawable.paloma1,
        R.drawable.viajetren1,
        R.drawable.camion1,
        R.drawable.aeropuerto1
    )

    val urbanImages2 = arrayOf(
        R.drawable.trafico2,
        R.drawable.sirena2,
        R.drawable.bullicio2,
        R.drawable.tren2,
        R.drawable.obras2,
        R.drawable.viento2,
        R.drawable.lluviaintensa2,
        R.drawable.paloma2,
        R.drawable.viajetren2,
        R.drawable.camion2,
        R.drawable.aeropuerto2
    )

    /**
     * Sounds mix two prefixes: positions 5 and 6 play ciudad_viento and ciudad_lluvia, the rest
     * play urbano_ files.
     */
    val urbanSounds = arrayOf(
        R.raw.urbano_trafico,
        R.raw.urbano_sirenapolicia,
        R.raw.urbano_bullicio,
        R.raw.urbano_tren,
        R.raw.urbano_obras,
        R.raw.ciudad_viento,
        R.raw.ciudad_lluvia,
        R.raw.urbano_palomas,
        R.raw.urbano_dentrotren,
        R.raw.urbano_motorcamion,
        R.raw.urbano_aeropuerto
    )

    /**
     * Underwater group, the smallest, at five entries per array.
     */
    val underwaterTitles = arrayOf(
        R.string.respiracion_sub,
        R.string.ballena,
        R.string.bajo_el_mar,
        R.string.sonar,
        R.string.bajo_el_mar
    )

    val underwaterImages1 = arrayOf(
        R.drawable.burbujas1,
        R.drawable.ballena1,
        R.drawable.bajomar1,
        R.drawable.sonar1,
        R.drawable.olasbuzo1
    )

    val underwaterImages2 = arrayOf(
        R.drawable.burbujas2,
        R.drawable.ballena2,
        R.drawable.bajomar2,
        R.drawable.sonar2,
        R.drawable.olasbuzo2
    )

    /**
     * Same order as underwaterImages1, so index 4 plays submarino_ambiente with olasbuzo1 and
     * olasbuzo2.
     */
    val underwaterSounds = arrayOf(
        R.raw.submarino_burbujas,
        R.raw.submarino_ballenita,
        R.raw.submarino_bajomar,
        R.raw.submarino_sonar,
        R.raw.submarino_ambiente
    )

    /**
     * Home group, the largest, at eighteen entries in each of its four arrays. Positions 2 and 14
     * both use R.string.gato but have different images (gato1, gato21) and sounds (hogar_gato,
     * hogar_gatomaullando).
     */
    val homeTitles = arrayOf(
        R.string.ventilador,
        R.string.aspirador,
        R.string.gato,
        R.string.gotas,
        R.string.lluvia_cristal,
        R.string.reloj,
        R.string.niebla_tele,
        R.string.ruido_rosa,
        R.string.sonido_marron,
        R.string.chimenea,
        R.string.viento,
        R.string.secador,
        R.string.lavadora,
        R.string.teclado,
        R.string.gato,
        R.string.latido,
        R.string.ducha,
        R.string.cafetera
    )

    /**
     * A new home sound needs one id here and one at the same position in homeTitles, homeImages2
     * and homeSounds; if any of the four is left shorter, the new index is out of range there.
     */
    val homeImages1 = arrayOf(
        R.drawable.ventilador1,
        R.drawable.aspirador1,
        R.drawable.gato1,
        R.drawable.gotas1,
        R.drawable.lluviacristal1,
        R.drawable.reloj1,
        R.drawable.sonidoblanco1,
        R.drawable.sonidorosa1,
        R.drawable.sonidomarron1,
        R.drawable.chimenea1,
        R.drawable.viento1,
        R.drawable.secador1,
        R.drawable.lavadora1,
        R.drawable.teclado1,
        R.drawable.gato21,
        R.drawable.latido1,
        R.drawable.ducha1,
        R.drawable.cafetera1
    )

    val homeImages2 = arrayOf(
        R.drawable.ventilador2,
        R.drawable.aspirador2,
        R.drawable.gato2,
        R.drawable.gotas2,
        R.drawable.lluviacristal2,
        R.drawable.reloj2,
        R.drawable.sonidoblanco2,
        R.drawable.sonidorosa2,
        R.drawable.sonidomarron2,
        R.drawable.chimenea2,
        R.drawable.viento2,
        R.drawable.secador2,
        R.drawable.lavadora2,
        R.drawable.teclado2,
        R.drawable.gato22,
        R.drawable.latido2,
        R.drawable.ducha2,
        R.drawable.cafetera2
    )

    /**
     * Index 4 uses ciudad_lluviaventana rather than a hogar_ file, so a group's sounds need not
     * share one prefix.
     */
    val homeSounds = arrayOf(
        R.raw.hogar_ventilador,
        R.raw.hogar_aspirador,
        R.raw.hogar_gato,
        R.raw.hogar_gotas,
        R.raw.ciudad_lluviaventana,
        R.raw.hogar_reloj,
        R.raw.hogar_ruidoblanco,
        R.raw.hogar_ruidorosa,
        R.raw.hogar_ruidomarron,
        R.raw.hogar_chimenea,
        R.raw.hogar_viento,
        R.raw.hogar_secador,
        R.raw.hogar_lavadora,
        R.raw.hogar_teclado,
        R.raw.hogar_gatomaullando,
        R.raw.hogar_latidos,
        R.raw.hogar_ducha,
        R.raw.hogar_cafetera
    )

    /**
     * Park group of six entries per array.
     */
    val parkTitles = arrayOf(
        R.string.fuente,
        R.string.ninos_jugando,
        R.string.olas_lago,
        R.string.pajarosparque,
        R.string.patos,
        R.string.perro
    )

    /**
     * pajaros1 and perro1 also appear in the countryside group, and pajaros1 in the forest group.
     */
    val parkImages1 = arrayOf(
        R.drawable.fuente1,
        R.drawable.ninos1,
        R.drawable.lago1,
        R.drawable.pajaros1,
        R.drawable.patos1,
        R.drawable.perro1
    )

    val parkImages2 = arrayOf(
        R.drawable.fuente2,
        R.drawable.ninos2,
        R.drawable.lago2,
        R.drawable.pajaros2,
        R.drawable.patos2,
        R.drawable.perro2
    )

    val parkSounds = arrayOf(
        R.raw.parque_fuente,
        R.raw.parque_ninosjugando,
        R.raw.parque_olaslago,
        R.raw.parque_pajaros,
        R.raw.parque_patos,
        R.raw.parque_perro
    )

    /**
     * Countryside group of twelve entries; index 5 shares R.string.tormenta with the playa group.
     */
    val countrysideTitles = arrayOf(
        R.string.caballo,
        R.string.cerdo,
        R.string.gallinas,
        R.string.gallo,
        R.string.lluvia_campo,
        R.string.tormenta,
        R.string.pajaros_campo,
        R.string.perro_campo,
        R.string.riachuelo,
        R.string.vaca,
        R.string.viento_campo,
        R.string.oveja
    )

    /**
     * Much of this set reuses drawables from other groups (lluvia1, tormenta1, pajaros1, perro1,
     * rio1, viento1); only position ties each one to its campo_ sound.
     */
    val countrysideImages1 = arrayOf(
        R.drawable.caballo1,
        R.drawable.cerdo1,
        R.drawable.gallinas1,
        R.drawable.gallo1,
        R.drawable.lluvia1,
        R.drawable.tormenta1,
        R.drawable.pajaros1,
        R.drawable.perro1,
        R.drawable.rio1,
        R.drawable.vaca1,
        R.drawable.viento1,
        R.drawable.oveja1
    )

    val countrysideImages2 = arrayOf(
        R.drawable.caballo2,
        R.drawable.cerdo2,
        R.drawable.gallinas2,
        R.drawable.gallo2,
        R.drawable.lluvia2,
        R.drawable.tormenta2,
        R.drawable.pajaros2,
        R.drawable.perro2,
        R.drawable.rio2,
        R.drawable.vaca2,
        R.drawable.viento2,
        R.drawable.oveja2
    )

    /**
     * Raw ids all use the campo_ prefix, in countrysideTitles order; index 0 pairs campo_caballo
     * with R.string.caballo.
     */
    val countrysideSounds = arrayOf(
        R.raw.campo_caballo,
        R.raw.campo_cerdos,
        R.raw.campo_gallinas,
        R.raw.campo_gallo,
        R.raw.campo_lluvia,
        R.raw.campo_tormenta,
        R.raw.campo_pajaros,
        R.raw.campo_perro,
        R.raw.campo_riachuelo,
        R.raw.campo_vaca,
        R.raw.campo_viento,
        R.raw.campo_oveja
    )

    /**
     * Oriental group of eleven. R.string.bol_tibetano sits at positions 6 and 10, whose images
     * (cuenco1, bol1) and sounds (oriental_cuenco, oriental_boltibetano) differ.
     */
    val orientalTitles = arrayOf(
        R.string.flauta_china,
        R.string.ritual,
        R.string.taiko,
        R.string.cigarra_japonesa,
        R.string.viento_bambu,
        R.string.om,
        R.string.bol_tibetano,
        R.string.duduk,
        R.string.windchimes,
        R.string.tibetanbells,
        R.string.bol_tibetano
    )

    val orientalImages1 = arrayOf(
        R.drawable.flauta1,
        R.drawable.ritual1,
        R.drawable.taiko1,
        R.drawable.cigarra1,
        R.drawable.bambu1,
        R.drawable.meditacion1,
        R.drawable.cuenco1,
        R.drawable.duduk1,
        R.drawable.carillon1,
        R.drawable.campana1,
        R.drawable.bol1
    )

    val orientalImages2 = arrayOf(
        R.drawable.flauta2,
        R.drawable.ritual2,
        R.drawable.taiko2,
        R.drawable.cigarra2,
        R.drawable.bambu2,
        R.drawable.meditacion2,
        R.drawable.cuenco2,
        R.drawable.duduk2,
        R.drawable.carillon2,
        R.drawable.campana2,
        R.drawable.bol2
    )

    /**
     * Order matches orientalTitles; index 8 plays oriental_windchimes with carillon1 and
     * carillon2.
     */
    val orientalSounds = arrayOf(
        R.raw.oriental_flautachina,
        R.raw.oriental_ritual,
        R.raw.oriental_taiko,
        R.raw.oriental_cigarrajaponesa,
        R.raw.oriental_vientobambu,
        R.raw.oriental_om,
        R.raw.oriental_cuenco,
        R.raw.oriental_duduk,
        R.raw.oriental_windchimes,
        R.raw.oriental_tibetansilverbells,
        R.raw.oriental_boltibetano
    )

    /**
     * Musical group of eight entries per array.
     */
    val musicalTitles = arrayOf(
        R.string.gimnopedia,
        R.string.harpa_eveningfall,
        R.string.piano_lullaby,
        R.string.violin_neveryoufindme,
        R.string.andantino,
        R.string.neptune,
        R.string.meditation_impromptu,
        R.string.shappire_isle
    )

    /**
     * Positions 0, 2, 4, 6 and 7 all use piano1, so for five of the eight entries only the title
     * and sound tell them apart.
     */
    val musicalImages1 = arrayOf(
        R.drawable.piano1,
        R.drawable.arpa1,
        R.drawable.piano1,
        R.drawable.violin1,
        R.drawable.piano1,
        R.drawable.neptune1,
        R.drawable.piano1,
        R.drawable.piano1
    )

    val musicalImages2 = arrayOf(
        R.drawable.piano2,
        R.drawable.arpa2,
        R.drawable.piano2,
        R.drawable.violin2,
        R.drawable.piano2,
        R.drawable.neptune2,
        R.drawable.piano2,
        R.drawable.piano2
    )

    /**
     * Raw ids in title order; index 2 plays musical_nana under R.string.piano_lullaby.
     */
    val musicalSounds = arrayOf(
        R.raw.musical_gymnopedie,
        R.raw.musical_harpa,
        R.raw.musical_nana,
        R.raw.musical_violin,
        R.raw.musical_andantino,
        R.raw.musical_neptune,
        R.raw.musical_meditation,
        R.raw.musical_shappire
    )

    /**
     * Colour resource ids in the scene order set by scenePagerImages. intArrayOf builds a
     * primitive IntArray rather than the boxed Array<Int> that arrayOf gives the lists above; both
     * are read by index in the same way.
     */
    val environmentColors = intArrayOf(
        R.color.entornoPlaya,
        R.color.entornoBosque,
        R.color.entornoCiudad,
        R.color.entornoMarino,
        R.color.entornoHogar,
        R.color.entornoParque,
        R.color.entornoCampo,
        R.color.entornoOriental,
        R.color.entornoMusical,
        R.color.entornoBinaural,
        R.color.entornoPersonalizados
    )

    /**
     * A second colour per scene, again eleven entries in scene order, so androidColors[i] and
     * environmentColors[i] belong to the same scene.
     */
    val androidColors = intArrayOf(
        R.color.androidPlaya,
        R.color.androidBosque,
        R.color.androidCiudad,
        R.color.androidMarino,
        R.color.androidHogar,
        R.color.androidParque,
        R.color.androidCampo,
        R.color.androidOriental,
        R.color.androidMusical,
        R.color.androidBinaural,
        R.color.androidPersonalizados
    )

    /**
     * Ten entries, covering scene positions 0 to 9, with gradient_instrumental at position 8.
     * There is no entry for position 10, the last in sceneTitles, so reading index 10 here throws
     * ArrayIndexOutOfBoundsException and the index must stay below gradientDrawables.size.
     */
    val gradientDrawables = intArrayOf(
        R.drawable.gradient_playa,
        R.drawable.gradient_bosque,
        R.drawable.gradient_ciudad,
        R.drawable.gradient_marino,
        R.drawable.gradient_hogar,
        R.drawable.gradient_parque,
        R.drawable.gradient_campo,
        R.drawable.gradient_oriental,
        R.drawable.gradient_instrumental,
        R.drawable.gradient_binaural
    )
}

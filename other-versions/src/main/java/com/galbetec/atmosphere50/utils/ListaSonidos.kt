/*
 * Builds one fixed catalogue of Sonido entries keyed by integer id, and hands it out through a
 * single getter. Each entry is put together from four parallel sequences per group: titles,
 * sounds, Images2 and Images1. All four are read at the same index, so the i-th title, sound and
 * images always end up together. The map is filled once, inside the init block of an anonymous
 * TreeMap subclass, when ListaSonidos is first used. After that, getSounds returns that same
 * instance every time. Because it is a TreeMap, iteration runs in ascending key order: the entries
 * with keys 1 to 15 come first, then the hundred-based groups.
 */
package com.galbetec.atmosphere50.utils

import java.util.TreeMap

/**
 * Kotlin creates this single instance on first access, and JVM class initialization runs that step
 * once even if several threads reach it together, so the map below is built exactly one time.
 */
object ListaSonidos {

    /**
     * Keys are the same ids passed as the first Sonido argument. Lookup by key and the id inside
     * each entry only agree while both numbers are edited together.
     */
    private val sounds : TreeMap<Int, Sonido> = object : TreeMap<Int, Sonido>() {
        // This init block runs while the map is being constructed, so every put has finished
        // before sounds is assigned. If any index is past the end of a sequence it reads, the
        // exception escapes this block and the object cannot be initialized.
        init {
            //Sonidos binaurales
            put(1, Sonido(1, 9, 0, binauralTitles[0], binauralSounds[0], binauralImages2[0], binauralImages1[0]))
            put(2, Sonido(2, 9, 1, binauralTitles[1], binauralSounds[1], binauralImages2[1], binauralImages1[1]))
            put(3, Sonido(3, 9, 2, binauralTitles[2], binauralSounds[2], binauralImages2[2], binauralImages1[2]))
            put(4, Sonido(4, 9, 3, binauralTitles[3], binauralSounds[3], binauralImages2[3], binauralImages1[3]))
            put(5, Sonido(5, 9, 4, binauralTitles[4], binauralSounds[4], binauralImages2[4], binauralImages1[4]))
            put(6, Sonido(6, 9, 5, binauralTitles[5], binauralSounds[5], binauralImages2[5], binauralImages1[5]))
            put(7, Sonido(7, 9, 6, binauralTitles[6], binauralSounds[6], binauralImages2[6], binauralImages1[6]))
            put(8, Sonido(8, 9, 7, binauralTitles[7], binauralSounds[7], binauralImages2[7], binauralImages1[7]))
            put(9, Sonido(9, 9, 8, binauralTitles[8], binauralSounds[8], binauralImages2[8], binauralImages1[8]))

            //Sonidos isocronicos
            put(10, Sonido(10, 9, 9, isochronicTitles[0], isochronicSounds[0], isochronicImages2[0], isochronicImages1[0]))
            put(11, Sonido(11, 9, 10, isochronicTitles[1], isochronicSounds[1], isochronicImages2[1], isochronicImages1[1]))
            put(12, Sonido(12, 9, 11, isochronicTitles[2], isochronicSounds[2], isochronicImages2[2], isochronicImages1[2]))
            put(13, Sonido(13, 9, 12, isochronicTitles[3], isochronicSounds[3], isochronicImages2[3], isochronicImages1[3]))
            put(14, Sonido(14, 9, 13, isochronicTitles[4], isochronicSounds[4], isochronicImages2[4], isochronicImages1[4]))
            put(15, Sonido(15, 9, 14, isochronicTitles[5], isochronicSounds[5], isochronicImages2[5], isochronicImages1[5]))

            //Sonidos playa
            //0 = Playa
            put(100, Sonido(100, 0, 0, playaTitles[0], playaSounds[0], playaImages2[0], playaImages1[0]))
            put(101, Sonido(101, 0, 1, playaTitles[1], playaSounds[1], playaImages2[1], playaImages1[1]))
            put(102, Sonido(102, 0, 2, playaTitles[2], playaSounds[2], playaImages2[2], playaImages1[2]))
            put(103, Sonido(103, 0, 3, playaTitles[3], playaSounds[3], playaImages2[3], playaImages1[3]))
            put(104, Sonido(104, 0, 4, playaTitles[4], playaSounds[4], playaImages2[4], playaImages1[4]))
            put(105, Sonido(105, 0, 5, playaTitles[5], playaSounds[5], playaImages2[5], playaImages1[5]))
            put(106, Sonido(106, 0, 6, playaTitles[6], playaSounds[6], playaImages2[6], playaImages1[6]))
            put(107, Sonido(107, 0, 7, playaTitles[7], playaSounds[7], playaImages2[7], playaImages1[7]))
            put(108, Sonido(108, 0, 8, playaTitles[8], playaSounds[8], playaImages2[8], playaImages1[8]))

            //Sonidos bosque
            //1 = Bosque
            put(200, Sonido(200, 1, 0, forestTitles[0], forestSounds[0], forestImages2[0], forestImages1[0]))
            put(201, Sonido(201, 1, 1, forestTitles[1], forestSounds[1], forestImages2[1], forestImages1[1]))
            put(202, Sonido(202, 1, 2, forestTitles[2], forestSounds[2], forestImages2[2], forestImages1[2]))
            put(203, Sonido(203, 1, 3, forestTitles[3], forestSounds[3], forestImages2[3], forestImages1[3]))
            put(204, Sonido(204, 1, 4, forestTitles[4], forestSounds[4], forestImages2[4], forestImages1[4]))
            put(205, Sonido(205, 1, 5, forestTitles[5], forestSounds[5], forestImages2[5], forestImages1[5]))
            put(206, Sonido(206, 1, 6, forestTitles[6], forestSounds[6], forestImages2[6], forestImages1[6]))
            put(207, Sonido(207, 1, 7, forestTitles[7], forestSounds[7], forestImages2[7], forestImages1[7]))
            put(208, Sonido(208, 1, 8, forestTitles[8], forestSounds[8], forestImages2[8], forestImages1[8]))
            put(209, Sonido(209, 1, 9, forestTitles[9], forestSounds[9], forestImages2[9], forestImages1[9]))
            put(210, Sonido(210, 1, 10, forestTitles[10], forestSounds[10], forestImages2[10], forestImages1[10]))
            put(211, Sonido(211, 1, 11, forestTitles[11], forestSounds[11], forestImages2[11], forestImages1[11]))
            put(212, Sonido(212, 1, 12, forestTitles[12], forestSounds[12], forestImages2[12], forestImages1[12]))
            put(213, Sonido(213, 1, 13, forestTitles[13], forestSounds[13], forestImages2[13], forestImages1[13]))

            //Sonidos ciudad
            //2 = Urban
            put(300, Sonido(300, 2, 0, urbanTitles[0], urbanSounds[0], urbanImages2[0], urbanImages1[0]))
            put(301, Sonido(301, 2, 1, urbanTitles[1], urbanSounds[1], urbanImages2[1], urbanImages1[1]))
            put(302, Sonido(302, 2, 2, urbanTitles[2], urbanSounds[2], urbanImages2[2], urbanImages1[2]))
            put(303, Sonido(303, 2, 3, urbanTitles[3], urbanSounds[3], urbanImages2[3], urbanImages1[3]))
            put(304, Sonido(304, 2, 4, urbanTitles[4], urbanSounds[4], urbanImages2[4], urbanImages1[4]))
            put(305, Sonido(305, 2, 5, urbanTitles[5], urbanSounds[5], urbanImages2[5], urbanImages1[5]))
            put(306, Sonido(306, 2, 6, urbanTitles[6], urbanSounds[6], urbanImages2[6], urbanImages1[6]))
            put(307, Sonido(307, 2, 7, urbanTitles[7], urbanSounds[7], urbanImages2[7], urbanImages1[7]))
            put(308, Sonido(308, 2, 8, urbanTitles[8], urbanSounds[8], urbanImages2[8], urbanImages1[8]))
            put(309, Sonido(309, 2, 9, urbanTitles[9], urbanSounds[9], urbanImages2[9], urbanImages1[9]))
            put(310, Sonido(310, 2, 10, urbanTitles[10], urbanSounds[10], urbanImages2[10], urbanImages1[10]))

            //Sonidos subacuaticos
            //3 = Underwater
            put(400, Sonido(400, 3, 0, underwaterTitles[0], underwaterSounds[0], underwaterImages2[0], underwaterImages1[0]))
            put(401, Sonido(401, 3, 1, underwaterTitles[1], underwaterSounds[1], underwaterImages2[1], underwaterImages1[1]))
            put(402, Sonido(402, 3, 2, underwaterTitles[2], underwaterSounds[2], underwaterImages2[2], underwaterImages1[2]))
            put(403, Sonido(403, 3, 3, underwaterTitles[3], underwaterSounds[3], underwaterImages2[3], underwaterImages1[3]))
            put(404, Sonido(404, 3, 4, underwaterTitles[4], underwaterSounds[4], underwaterImages2[4], underwaterImages1[4]))

            //Sonidos casa
            //4 = Home
            put(500, Sonido(500, 4, 0, homeTitles[0], homeSounds[0], homeImages2[0], homeImages1[0]))
            put(501, Sonido(501, 4, 1, homeTitles[1], homeSounds[1], homeImages2[1], homeImages1[1]))
            put(502, Sonido(502, 4, 2, homeTitles[2], homeSounds[2], homeImages2[2], homeImages1[2]))
            put(503, Sonido(503, 4, 3, homeTitles[3], homeSounds[3], homeImages2[3], homeImages1[3]))
            put(504, Sonido(504, 4, 4, homeTitles[4], homeSounds[4], homeImages2[4], homeImages1[4]))
            put(505, Sonido(505, 4, 5, homeTitles[5], homeSounds[5], homeImages2[5], homeImages1[5]))
            put(506, Sonido(506, 4, 6, homeTitles[6], homeSounds[6], homeImages2[6], homeImages1[6]))
            put(507, Sonido(507, 4, 7, homeTitles[7], homeSounds[7], homeImages2[7], homeImages1[7]))
            put(508, Sonido(508, 4, 8, homeTitles[8], homeSounds[8], homeImages2[8], homeImages1[8]))
            put(509, Sonido(509, 4, 9, homeTitles[9], homeSounds[9], homeImages2[9], homeImages1[9]))
            put(510, Sonido(510, 4, 10, homeTitles[10], homeSounds[10], homeImages2[10], homeImages1[10]))
            put(511, Sonido(511, 4, 11, homeTitles[11], homeSounds[11], homeImages2[11], homeImages1[11]))
            put(512, Sonido(512, 4, 12, homeTitles[12], homeSounds[12], homeImages2[12], homeImages1[12]))
            put(513, Sonido(513, 4, 13, homeTitles[13], homeSounds[13], homeImages2[13], homeImages1[13]))
            put(514, Sonido(514, 4, 14, homeTitles[14], homeSounds[14], homeImages2[14], homeImages1[14]))
            put(515, Sonido(515, 4, 15, homeTitles[15], homeSounds[15], homeImages2[15], homeImages1[15]))
            put(516, Sonido(516, 4, 16, homeTitles[16], homeSounds[16], homeImages2[16], homeImages1[16]))
            put(517, Sonido(517, 4, 17, homeTitles[17], homeSounds[17], homeImages2[17], homeImages1[17]))

            //Sonidos parque
            //5 = Park
            put(600, Sonido(600, 5, 0, parkTitles[0], parkSounds[0], parkImages2[0], parkImages1[0]))
            put(601, Sonido(601, 5, 1, parkTitles[1], parkSounds[1], parkImages2[1], parkImages1[1]))
            put(602, Sonido(602, 5, 2, parkTitles[2], parkSounds[2], parkImages2[2], parkImages1[2]))
            put(603, Sonido(603, 5, 3, parkTitles[3], parkSounds[3], parkImages2[3], parkImages1[3]))
            put(604, Sonido(604, 5, 4, parkTitles[4], parkSounds[4], parkImages2[4], parkImages1[4]))
            put(605, Sonido(605, 5, 5, parkTitles[5], parkSounds[5], parkImages2[5], parkImages1[5]))

            //Sonidos campo
            //6 = Countryside
            put(700, Sonido(700, 6, 0, countrysideTitles[0], countrysideSounds[0], countrysideImages2[0], countrysideImages1[0]))
            put(701, Sonido(701, 6, 1, countrysideTitles[1], countrysideSounds[1], countrysideImages2[1], countrysideImages1[1]))
            put(702, Sonido(702, 6, 2, countrysideTitles[2], countrysideSounds[2], countrysideImages2[2], countrysideImages1[2]))
            put(703, Sonido(703, 6, 3, countrysideTitles[3], countrysideSounds[3], countrysideImages2[3], countrysideImages1[3]))
            put(704, Sonido(704, 6, 4, countrysideTitles[4], countrysideSounds[4], countrysideImages2[4], countrysideImages1[4]))
            put(705, Sonido(705, 6, 5, countrysideTitles[5], countrysideSounds[5], countrysideImages2[5], countrysideImages1[5]))
            put(706, Sonido(706, 6, 6, countrysideTitles[6], countrysideSounds[6], countrysideImages2[6], countrysideImages1[6]))
            put(707, Sonido(707, 6, 7, countrysideTitles[7], countrysideSounds[7], countrysideImages2[7], countrysideImages1[7]))
            put(708, Sonido(708, 6, 8, countrysideTitles[8], countrysideSounds[8], countrysideImages2[8], countrysideImages1[8]))
            put(709, Sonido(709, 6, 9, countrysideTitles[9], countrysideSounds[9], countrysideImages2[9], countrysideImages1[9]))
            put(710, Sonido(710, 6, 10, countrysideTitles[10], countrysideSounds[10], countrysideImages2[10], countrysideImages1[10]))
            put(711, Sonido(711, 6, 11, countrysideTitles[11], countrysideSounds[11], countrysideImages2[11], countrysideImages1[11]))

            //Sonidos orientales
            //7 = Oriental
            put(800, Sonido(800, 7, 0, orientalTitles[0], orientalSounds[0], orientalImages2[0], orientalImages1[0]))
            put(801, Sonido(801, 7, 1, orientalTitles[1], orientalSounds[1], orientalImages2[1], orientalImages1[1]))
            put(802, Sonido(802, 7, 2, orientalTitles[2], orientalSounds[2], orientalImages2[2], orientalImages1[2]))
            put(803, Sonido(803, 7, 3, orientalTitles[3], orientalSounds[3], orientalImages2[3], orientalImages1[3]))
            put(804, Sonido(804, 7, 4, orientalTitles[4], orientalSounds[4], orientalImages2[4], orientalImages1[4]))
            put(805, Sonido(805, 7, 5, orientalTitles[5], orientalSounds[5], orientalImages2[5], orientalImages1[5]))
            put(806, Sonido(806, 7, 6, orientalTitles[6], orientalSounds[6], orientalImages2[6], orientalImages1[6]))
            put(807, Sonido(807, 7, 7, orientalTitles[7], orientalSounds[7], orientalImages2[7], orientalImages1[7]))
            put(808, Sonido(808, 7, 8, orientalTitles[8], orientalSounds[8], orientalImages2[8], orientalImages1[8]))
            put(809, Sonido(809, 7, 9, orientalTitles[9], orientalSounds[9], orientalImages2[9], orientalImages1[9]))
            put(810, Sonido(810, 7, 10, orientalTitles[10], orientalSounds[10], orientalImages2[10], orientalImages1[10]))

            //Sonidos musicales
            //8 = Music
            put(900, Sonido(900, 8, 0, musicalTitles[0], musicalSounds[0], musicalImages2[0], musicalImages1[0]))
            put(901, Sonido(901, 8, 1, musicalTitles[1], musicalSounds[1], musicalImages2[1], musicalImages1[1]))
            put(902, Sonido(902, 8, 2, musicalTitles[2], musicalSounds[2], musicalImages2[2], musicalImages1[2]))
            put(903, Sonido(903, 8, 3, musicalTitles[3], musicalSounds[3], musicalImages2[3], musicalImages1[3]))
            put(904, Sonido(904, 8, 4, musicalTitles[4], musicalSounds[4], musicalImages2[4], musicalImages1[4]))
            put(905, Sonido(905, 8, 5, musicalTitles[5], musicalSounds[5], musicalImages2[5], musicalImages1[5]))
            put(906, Sonido(906, 8, 6, musicalTitles[6], musicalSounds[6], musicalImages2[6], musicalImages1[6]))
            // This is the last put. The map now holds 109 entries: 15 in group 9 and 94 across
            // groups 0 to 8.
            put(907, Sonido(907, 8, 7, musicalTitles[7], musicalSounds[7], musicalImages2[7], musicalImages1[7]))
        }
    }

    /**
     * Returns the shared map itself, so a caller that adds, removes or replaces entries changes
     * what every later caller sees. TreeMap range methods work directly on the key pattern; for
     * example, subMap(200, 300) covers keys 200 to 299 and so yields exactly the forest group.
     */
    fun getSounds(): TreeMap<Int, Sonido> {
        return sounds
    }

}

/*
 * Empty type whose simple class name, ThreadInfo, is used as the table name in ThreadInfoDao.
 */
package torsano.photoeditor.photo.collage.maker.grid.multithreaddownload.db;

public class ThreadInfo {
}
